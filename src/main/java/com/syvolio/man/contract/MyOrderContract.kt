package com.syvolio.man.contract

import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心，获取订单的契约类
 * **/
interface MyOrderContract{

    interface MyOrderView : BaseView{

        /**
         * 获取个人中心，我的订单成功
         * @param orders : 服务器返回的订单列表数据
         * **/
        fun loadMyOrderSuccess(orders : BaseListData<OrderEntity>)


        /**
         * 获取个人中心，我的订单失败
         * @param msg 数据加载失败的信息
         * **/
        fun loadMyOrderFailed(msg : String)
    }


    /**
     * Unlike most list presenters here, this one also takes the endpoint path, so the caller
     * decides which address the page is requested from.
     */
    interface MyOrderPresenter{

        /**
         * 加载我的订单数据
         * @param path 服务器地址
         * @param pag 要加载的页数
         * **/
        fun loadMyOrder(path : String , pag : Int)
    }


    interface MyOrderModel{

        /**
         * 加载我的订单数据
         * @param path 服务器地址
         * @param pag 要加载的页数
         * @param callback 加载数据结束之后的回调
         * **/
        fun loadMyOrder(path: String, pag: Int, callback: MyOrderCallback?)

    }



    /**
     * Success and failure have the same signatures as in MyOrderView. onComplete is extra and has
     * no View counterpart.
     */
    interface MyOrderCallback{

        /**
         * 获取个人中心，我的订单成功
         * @param orders : 服务器返回的订单列表数据
         * **/
        fun loadMyOrderSuccess(orders : BaseListData<OrderEntity>)

        /**
         * 获取个人中心，我的订单失败
         * @param msg 数据加载失败的信息
         * **/
        fun loadMyOrderFailed(msg : String)

        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }
}
