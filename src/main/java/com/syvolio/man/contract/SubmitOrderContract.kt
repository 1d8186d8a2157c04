package com.syvolio.man.contract

import com.syvolio.main.entity.OrderEntity
import com.syvolio.man.contract.base.BaseView

/**
 * 提交订单
 * **/
interface SubmitOrderContract{

    /**
     * Success returns an OrderEntity rather than a boolean. This is the only way the caller
     * receives the created order.
     */
    interface SubmitOrderView : BaseView{

        /**
         * 提交订单接口
         * @param orderEntity 提交订单成功后的数据，主要是包含订单的ID
         * **/
        fun submitOrderSuccess(orderEntity : OrderEntity)

        /**
         * 提交订单失败
         * @param msg 提交订单失败的原因
         * **/
        fun submitOrderFailed(msg : String)
    }


    /**
     * The endpoint path is chosen by the caller. The order fields travel as a String-to-String
     * map.
     */
    interface SubmitOrderPresenter{
        /**
         * 提交订单
         * @param path 提交订单的接口
         * @param params 提交订单的参数
         * **/
        fun submitOrder(path : String, params: Map<String, String>)

    }



    interface SubmitOrderModel{

        /**
         * 提交订单
         * @param path 提交订单的接口
         * @param params 提交订单的参数
         * @param callback 从服务器得到数据的回调接口
         * **/
        fun submitOrder(path: String, params: Map<String, String>, callback: SubmitOrderCallback?)
    }



    /**
     * Same result methods as SubmitOrderView, plus onComplete, which has no View counterpart.
     */
    interface SubmitOrderCallback {
        /**
         * 提交订单接口
         * @param orderEntity 提交订单成功后的数据，主要是包含订单的ID
         * **/
        fun submitOrderSuccess(orderEntity : OrderEntity)

        /**
         * 提交订单失败
         * @param msg 提交订单失败的原因
         * **/
        fun submitOrderFailed(msg : String)


        /**
         * 当得到数据后，隐藏ProgressDialog
         * **/
        fun onComplete()
    }



}
