/*
 * Presenter for a paged product list: it attaches the given view, builds its own model, and builds
 * a callback that passes each model outcome (data, failure text, completion) to the view. A load
 * runs from the view to loadProductList, then to the model, then through the callback back to the
 * view. The callback reads view when it fires, not when it is built.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.contract.ProductListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.ProductListModelImp

class ProductListPresenterImp(view:ProductListContract.ProductListView) :BasePresenter<ProductListContract.ProductListView>() ,ProductListContract.ProductListPresenter{
    private var model:ProductListContract.ProductListModel ?=null
    /**
     * Non-null and assigned in init, so it always exists when loadProductList runs; this class
     * never clears it.
     */
    var callback:ProductListContract.ProductListCallback
    init {
        attachView(view)

        model= ProductListModelImp()
        callback= object :ProductListContract.ProductListCallback{
            override fun loadProductListSuccess(data: BaseListData<ProductBean>) {
                this@ProductListPresenterImp.view.loadProductListSuccess(data)
            }

            override fun loadProductListFailed(msg: String) {
                this@ProductListPresenterImp.view.loadProductListFailed(msg)
            }

            override fun onComplete() {
                this@ProductListPresenterImp.view.onComplete()
            }
        }
    }
    override fun loadProductList(pag: Int) {
        model?.loadProductList(pag,callback)
    }
}
