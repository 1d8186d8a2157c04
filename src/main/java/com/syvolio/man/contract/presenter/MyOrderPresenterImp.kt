/*
 * Loads a page of orders through a model and hands the outcome to the view. The init block
 * attaches the view, then creates the model and a callback that forwards success, failure and
 * completion. loadMyOrder passes that callback on, and detachView sets it to null.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.MyOrderContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.MyOrderModelImp

class MyOrderPresenterImp(view:MyOrderContract.MyOrderView):BasePresenter<MyOrderContract.MyOrderView>(),MyOrderContract.MyOrderPresenter {

    private var model:MyOrderContract.MyOrderModel?=null
    var callback:MyOrderContract.MyOrderCallback?=null

    init {
        attachView(view)
        model= MyOrderModelImp()
        callback=object:MyOrderContract.MyOrderCallback{
            override fun loadMyOrderSuccess(orders: BaseListData<OrderEntity>) {
                getView().loadMyOrderSuccess(orders)
            }

            override fun loadMyOrderFailed(msg: String) {
                getView().loadMyOrderFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }

    }

    /**
     * The path and page are not checked here; the model receives them as given.
     */
    override fun loadMyOrder(path:String,pag:Int) {
        model?.loadMyOrder(path,pag,callback)
    }

    override fun detachView() {
        super.detachView()
        if (null!= callback){
            callback=null
        }
    }
}
