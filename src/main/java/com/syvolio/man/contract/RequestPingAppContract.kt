package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

interface RequestPingAppContract{

    /**
     * All request values are Strings, so numbers or flags must be converted to text before the
     * call.
     */
    interface RequestPingAppModel{

        /**
         * 获取 Ping++ 支付所需要的参数
         * @param params 请求参数
         * @param callback 请求的回调接口
         * **/
        fun loadPingRequestInfo(params: Map<String, String>, callback: RequestPingAppCallback?)
    }



    interface RequestPingAppPresenter{

        /**
         * 获取 Ping++ 支付所需要的参数
         * @param params 请求参数
         * **/
        fun loadPingRequestInfo(params: Map<String, String>)
    }



    /**
     * The payment parameters arrive as a single String named info, and are not parsed at this
     * level.
     */
    interface RequestPingAppCallback{

        /**
         * 获取 Ping++ 支付所需要的参数
         * **/
        fun loadPingRequestInfoSuccess(info : String)


        /**
         * 获取 Ping++ 支付所需要的参数 失败
         * @param msg 获取数据失败的原因
         * **/
        fun loadPingRequestInfoFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }


    /**
     * Same two methods as RequestPingAppCallback, without onComplete.
     */
    interface RequestPingAppView : BaseView{

        /**
         * 获取 Ping++ 支付所需要的参数
         * **/
        fun loadPingRequestInfoSuccess(info : String)


        /**
         * 获取 Ping++ 支付所需要的参数 失败
         * @param msg 获取数据失败的原因
         * **/
        fun loadPingRequestInfoFailed(msg : String)
    }
}
