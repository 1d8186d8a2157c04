/*
 * Groups the roles of claiming a VIP gift with a map of form fields. Success carries no data, and
 * failure carries a message for the view.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 填写收货地址领取VIP礼品 */
interface GetGiftContract {

    interface GetGiftView : BaseView {
        fun getGiftSuccess()

        fun getGiftFailed(msg: String)
    }

    interface GetGiftPresenter {
        fun getGift(params: MutableMap<String, String>)
    }

    interface GetGiftModel {
        fun getGift(params: MutableMap<String, String>, callback: GetGiftCallback?)
    }

    interface GetGiftCallback {
        fun getGiftSuccess()

        fun getGiftFailed(msg: String)

        fun onComplete()
    }
}
