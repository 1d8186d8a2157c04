/*
 * Places the buy-VIP request through the model and hands the resulting OrderEntity or a failure
 * message to the view, along with completion.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.OrderEntity
import com.syvolio.man.contract.BuyVIPContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.BuyVIPModelImp

class BuyVIPPresenterImp(view: BuyVIPContract.BuyVIPView) :
        BasePresenter<BuyVIPContract.BuyVIPView>(),
        BuyVIPContract.BuyVIPPresenter {

    private var model: BuyVIPContract.BuyVIPModel? = null

    var callback: BuyVIPContract.BuyVIPCallback? = null

    init {
        attachView(view)
        model = BuyVIPModelImp()
        callback = object : BuyVIPContract.BuyVIPCallback {
            // The OrderEntity from the model reaches the view unchanged.
            override fun buyVIPSuccess(orderEntity: OrderEntity) {
                getView().buyVIPSuccess(orderEntity)
            }

            override fun buyVIPFailed(msg: String) {
                getView().buyVIPFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun buyVIP(params: Map<String, String>) {
        model?.buyVIP(params, callback)
    }

    /**
     * The base detach runs first, then the callback is dropped, so later buyVIP calls give the
     * model null instead of a relay to the detached view.
     */
    override fun detachView() {
        super.detachView()
        callback?.apply {
            callback = null
        }
    }
}
