/*
 * Defines the view, presenter, model and callback for loading addresses. The model's call takes a
 * nullable callback, which repeats the view's success and failure methods and adds onComplete;
 * success delivers a read-only Kotlin List of AddressBean.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.man.contract.base.BaseView

/** 收货地址列表 */
interface AddressListContract {

    interface AddressListView : BaseView {
        fun loadAddressListSuccess(addressList: List<AddressBean>)

        fun loadAddressListFailed(msg: String)
    }

    interface AddressListPresenter {
        fun loadAddressList()
    }

    interface AddressListModel {
        fun loadAddressList(addressListCallback: AddressListCallback?)
    }

    interface AddressListCallback {
        fun loadAddressListSuccess(addressList: List<AddressBean>)

        fun loadAddressListFailed(msg: String)

        fun onComplete()
    }
}
