/*
 * Loads the address list for a view: loadAddressList asks the model, and the callback hands the
 * list, a failure message or completion back to the view.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.man.contract.AddressListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.AddressListModelImp

class AddressListPresenterImp(view: AddressListContract.AddressListView) :
    BasePresenter<AddressListContract.AddressListView>(),
    AddressListContract.AddressListPresenter {

    //初始化
    init {
        attachView(view)
    }

    private var model: AddressListContract.AddressListModel? = null

    /**
     * Declared without an initializer; Kotlin accepts this because the second init block always
     * assigns it. There is no detachView override here, so it is never cleared.
     */
    var callback: AddressListContract.AddressListCallback

    init {
        model = AddressListModelImp()
        callback = object : AddressListContract.AddressListCallback {
            override fun loadAddressListSuccess(addressList: List<AddressBean>) {
                getView().loadAddressListSuccess(addressList)
            }

            override fun loadAddressListFailed(msg: String) {
                getView().loadAddressListFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadAddressList() {
        model?.loadAddressList(callback)
    }
}
