/*
 * Groups four interfaces for adding, updating and deleting an address. The presenter's three
 * operations reappear on the model with an extra callback argument, which may be null. The
 * callback repeats the view's six success and failure methods, each failure carrying a message,
 * and adds onComplete, which the view lacks.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 新增、修改、删除收货地址 */
interface AddOrDeleteAddressContract {

    interface AddOrDeleteAddressView : BaseView {
        fun addNewAddressSuccess()

        fun addNewAddressFailed(msg: String)

        fun updateAddressSuccess()

        fun updateAddressFailed(msg: String)

        fun deleteAddressSuccess()

        fun deleteAddressFailed(msg: String)
    }

    interface AddOrDeleteAddressPresenter {
        fun addNewAddress(params: Map<String, String>)

        fun updateAddress(params: Map<String, String>)

        /**
         * Deletion takes just the address id, while add and update take a map of string
         * parameters.
         */
        fun deleteAddress(addressID: String)
    }

    interface AddOrDeleteAddressModel {
        fun addNewAddress(params: Map<String, String>, addOrDeleteAddressCallback: AddOrDeleteAddressCallback?)

        fun updateAddress(params: Map<String, String>, addOrDeleteAddressCallback: AddOrDeleteAddressCallback?)

        fun deleteAddress(addressID: String, addOrDeleteAddressCallback: AddOrDeleteAddressCallback?)
    }

    interface AddOrDeleteAddressCallback {
        fun addNewAddressSuccess()

        fun addNewAddressFailed(msg: String)

        fun updateAddressSuccess()

        fun updateAddressFailed(msg: String)

        fun deleteAddressSuccess()

        fun deleteAddressFailed(msg: String)

        fun onComplete()
    }
}
