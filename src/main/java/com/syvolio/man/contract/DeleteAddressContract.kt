/*
 * Groups the roles of deleting a shipping address. No call takes an address ID, so which address
 * is removed is not decided by these interfaces.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 删除收货地址 */
interface DeleteAddressContract {

    interface DeleteAddressView : BaseView {
        fun deleteAddressSuccess()

        fun deleteAddressFailed(msg: String)
    }

    interface DeleteAddressPresenter {
        fun deleteAddress()
    }

    interface DeleteAddressModel {
        fun deleteAddress(callback: DeleteAddressCallback?)
    }

    interface DeleteAddressCallback {
        fun deleteAddressSuccess()

        fun deleteAddressFailed(msg: String)

        fun onComplete()
    }
}
