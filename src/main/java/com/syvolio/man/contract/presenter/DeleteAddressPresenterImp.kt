/*
 * Connects a DeleteAddressView to the address-list model. The model is built as
 * AddressListModelImp and held through the AddressListModel interface. The callback relays delete
 * success, failure and completion to getView().
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.AddressListContract
import com.syvolio.man.contract.DeleteAddressContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.AddressListModelImp

class DeleteAddressPresenterImp(view:DeleteAddressContract.DeleteAddressView):BasePresenter<DeleteAddressContract.DeleteAddressView>(),DeleteAddressContract.DeleteAddressPresenter{

    private var model: AddressListContract.AddressListModel?=null
    /**
     * Non-null and set once in init. detachView is not overridden here, so the callback is never
     * cleared.
     */
    var callback:DeleteAddressContract.DeleteAddressCallback

    init {
        attachView(view)
        model= AddressListModelImp()
        callback=object :DeleteAddressContract.DeleteAddressCallback{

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
    }

    override fun deleteAddress() {

    }
}
