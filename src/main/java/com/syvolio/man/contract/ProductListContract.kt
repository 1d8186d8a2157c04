/*
 * Declares a paged load of product list data: the Presenter takes a page number, the Model fetches
 * that page and answers through a Callback, and the View receives matching success and failure
 * methods.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.contract.base.BaseView

/**
 *  个人中心，产品列表 契约类
 * **/
interface ProductListContract{

    interface ProductListView : BaseView{

        /**
         * 获取产品列表数据成功
         * **/
        fun loadProductListSuccess(data : BaseListData<ProductBean>)


        /**
         * 获取产品列表数据失败
         * **/
        fun loadProductListFailed(msg : String)
    }


    interface ProductListPresenter{

        /**
         * 获取产品列表数据
         * @param pag 要加载的页数
         * **/
        fun loadProductList(pag : Int)
    }


    /**
     * The nullable callback means an implementation must accept being called without one.
     */
    interface ProductListModel{

        /**
         * 获取产品列表数据
         * @param pag 要加载的页数
         * @param callback 加载数据的回调接口
         * **/
        fun loadProductList(pag: Int, callback: ProductListCallback?)
    }


    /**
     * onComplete has no View counterpart; it marks the end of a load so the refresh control can
     * stop.
     */
    interface ProductListCallback{

        /**
         * 获取产品列表数据成功
         * **/
        fun loadProductListSuccess(data : BaseListData<ProductBean>)


        /**
         * 获取产品列表数据失败
         * **/
        fun loadProductListFailed(msg : String)

        /**
         * 当数据加载完成后去结束下拉刷新控件的加载状态
         * **/
        fun onComplete()
    }
}
