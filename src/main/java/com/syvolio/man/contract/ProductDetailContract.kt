package com.syvolio.man.contract

import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心，产品详情 契约类
 * **/
interface ProductDetailContract{

    interface ProductDetailView : BaseView{
        /**
         * 获取产品详情数据 成功
         * @param materialBean 产品详情数据
         * **/
        fun loadProductDetailSuccess(materialBean : ProductBean)



        /**
         * 获取产品详情数据 失败
         * **/
        fun loadProductDetailFailed(msg : String)
    }


    /**
     * Takes only the product id. The Model variant of this call additionally takes a
     * ProductDetailCallback.
     */
    interface ProductDetailPresenter{

        /**
         * 获取产品详情数据
         * **/
        fun loadProductDetail(productID : String)

        /**
         * 获取缓存的数据
         * **/
        fun getProductDetailData(): ProductBean?
    }


    interface ProductDetailModel{

        /**
         * 获取产品详情数据
         * @param productID 产品id
         * @param callback 从服务器获取数据的回调接口
         * **/
        fun loadProductDetail(productID: String, callback: ProductDetailCallback?)

        /**
         * Null until a load has succeeded.
         */
        fun getProductDetailData(): ProductBean?
    }


    interface ProductDetailCallback{

        /**
         * 获取产品详情数据 成功
         * @param materialBean 产品详情数据
         * **/
        fun loadProductDetailSuccess(materialBean : ProductBean)



        /**
         * 获取产品详情数据 失败
         * **/
        fun loadProductDetailFailed(msg : String)

        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }

}
