/*
 * Connects an add, update and delete address screen to its model. Each presenter method forwards
 * its arguments to the model together with one shared callback. That callback relays every
 * success, failure message and completion to the attached view. The view is attached in the first
 * init block and the model is created in the second, so both exist once construction ends.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.AddOrDeleteAddressContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.AddOrDeleteAddressModelImp

class AddOrDeleteAddressPresenterImp(view: AddOrDeleteAddressContract.AddOrDeleteAddressView) :
    BasePresenter<AddOrDeleteAddressContract.AddOrDeleteAddressView>(),
    AddOrDeleteAddressContract.AddOrDeleteAddressPresenter {

    init {
        attachView(view)
    }

    var addOrDeleteAddressModel: AddOrDeleteAddressContract.AddOrDeleteAddressModel? = null

    /**
     * One callback instance serves all three operations, so results are told apart only by which
     * view method gets called. Each relay calls getView() at the moment the result arrives.
     */
    var callback: AddOrDeleteAddressContract.AddOrDeleteAddressCallback = object :
        AddOrDeleteAddressContract.AddOrDeleteAddressCallback {
        override fun addNewAddressSuccess() {
            getView().addNewAddressSuccess()
        }

        override fun addNewAddressFailed(msg: String) {
            getView().addNewAddressFailed(msg)
        }

        override fun updateAddressSuccess() {
            getView().updateAddressSuccess()
        }

        override fun updateAddressFailed(msg: String) {
            getView().updateAddressFailed(msg)
        }

        override fun deleteAddressSuccess() {
            getView().deleteAddressSuccess()
        }

        override fun deleteAddressFailed(msg: String) {
            getView().deleteAddressFailed(msg)
        }

        override fun onComplete() {
            getView().onComplete()
        }
    }

    init {
        addOrDeleteAddressModel = AddOrDeleteAddressModelImp()
    }

    override fun addNewAddress(params: Map<String, String>) {
        addOrDeleteAddressModel?.addNewAddress(params, callback)
    }

    override fun updateAddress(params: Map<String, String>) {
        addOrDeleteAddressModel?.updateAddress(params, callback)
    }

    override fun deleteAddress(addressID: String) {
        addOrDeleteAddressModel?.deleteAddress(addressID, callback)
    }
}
