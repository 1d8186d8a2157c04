/*
 * Presenter for placing an order: submitOrder hands a path and a parameter map to the model, and
 * the callback built in init passes the resulting OrderEntity, a failure message or completion to
 * the view.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.OrderEntity
import com.syvolio.man.contract.SubmitOrderContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.SubmitOrderModelImp

class SubmitOrderPresenterImp(view:SubmitOrderContract.SubmitOrderView) :BasePresenter<SubmitOrderContract.SubmitOrderView>()
        ,SubmitOrderContract.SubmitOrderPresenter{

    private var model:SubmitOrderContract.SubmitOrderModel ?=null
    /**
     * Non-null and kept for the presenter's lifetime, since this class has no detachView override.
     */
    var callback:SubmitOrderContract.SubmitOrderCallback
    init {
        attachView(view)
        model= SubmitOrderModelImp()
        callback=object :SubmitOrderContract.SubmitOrderCallback{
            override fun submitOrderSuccess(orderEntity: OrderEntity) {
                this@SubmitOrderPresenterImp.view.submitOrderSuccess(orderEntity)
            }

            override fun submitOrderFailed(msg: String) {
                this@SubmitOrderPresenterImp.view.submitOrderFailed(msg)
            }

            override fun onComplete() {
                this@SubmitOrderPresenterImp.view.onComplete()
            }

        }
    }
    /**
     * path and params reach the model untouched, and neither is checked here.
     */
    override fun submitOrder(path: String, params: Map<String, String>) {
        model?.submitOrder(path,params,callback)
    }
}
