/*
 * Loads a product's details by ID through a model, forwards the outcome to the view, and returns
 * the loaded product on request. Construction attaches the view, then creates the model and a
 * callback that relays success, failure and completion.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.contract.ProductDetailContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.ProductDetailModelImp

class ProductDetailPresenterImp(view:ProductDetailContract.ProductDetailView):
        BasePresenter<ProductDetailContract.ProductDetailView>(),ProductDetailContract.ProductDetailPresenter {

    private var model:ProductDetailContract.ProductDetailModel?=null
    var callback:ProductDetailContract.ProductDetailCallback

    init {
        attachView(view)
        model= ProductDetailModelImp()
        callback=object : ProductDetailContract.ProductDetailCallback {
            override fun loadProductDetailSuccess(materialBean: ProductBean) {
                getView().loadProductDetailSuccess(materialBean)
            }

            override fun loadProductDetailFailed(msg: String) {
                getView().loadProductDetailFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }

        }
    }

    override fun loadProductDetail(productID: String) {
       model?.loadProductDetail(productID,callback)
    }

    /**
     * Reads the product from the model on each call. It returns null when model is null and
     * otherwise returns whatever the model returns.
     */
    override fun getProductDetailData(): ProductBean? {
        return model?.getProductDetailData()
    }
}
