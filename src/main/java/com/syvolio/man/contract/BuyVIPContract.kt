/*
 * Defines the view, presenter, model and callback for placing a VIP order. The model takes the
 * presenter's parameter map plus a nullable callback, and success hands an OrderEntity to both
 * callback and view; the callback also has onComplete.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.OrderEntity
import com.syvolio.man.contract.base.BaseView

/** 开通、续费VIP（下单） */
interface BuyVIPContract {

    interface BuyVIPView : BaseView {
        fun buyVIPSuccess(orderEntity: OrderEntity)

        fun buyVIPFailed(msg: String)
    }

    interface BuyVIPPresenter {
        fun buyVIP(params: Map<String, String>)
    }

    interface BuyVIPModel {
        fun buyVIP(params: Map<String, String>, callback: BuyVIPCallback?)
    }

    interface BuyVIPCallback {
        fun buyVIPSuccess(orderEntity: OrderEntity)

        fun buyVIPFailed(msg: String)

        fun onComplete()
    }
}
