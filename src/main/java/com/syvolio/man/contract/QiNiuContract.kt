package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/**
 * 获取七牛云token的契约类
 * **/
interface QiNiuContract{

    // 获取七牛云token的view层接口
    interface QiNiuView : BaseView{

        /**
         * 获取七牛云token成功
         * @param qiNiuToken 七牛云token值
         * **/
        fun loadQiNiuSuccess(qiNiuToken : String)

        /**
         * 获取七牛云token 失败
         * @param msg 获取七牛云token失败
         * **/
        fun loadQiNiuFailed(msg : String)
    }



    // 获取七牛云token的presenter层，桥接View层和Model层
    interface QiNiuPresenter{

        /**
         * Returns nothing. The Model variant reports the token through QiNiuCallback, whose method
         * names differ from QiNiuView's (loadQiNiuTokenSuccess versus loadQiNiuSuccess).
         */
        fun loadQiNiuToken()

        /**
         * Null until a load has succeeded.
         */
        fun getQiNiuToken(): String?
    }



    // 获取七牛云token的model层，与服务器交互获取数据
    interface QiNiuModel{

        /**
         * 加载七牛云token
         * @param callback 加载七牛云token之后的回调接口
         * **/
        fun loadQiNiuToken(callback: QiNiuCallback?)

        /**
         * Null until a token has loaded, as the Presenter getter.
         */
        fun getQiNiuToken(): String?
    }



    // 获取七牛云token的回调，用来通知调用方服务器返回的数据，与model层交互
    interface QiNiuCallback{

        /**
         * 获取七牛云token 成功
         * @param qiNiuToken 七牛云token
         * **/
        fun loadQiNiuTokenSuccess(qiNiuToken : String)

        /**
         * 获取七牛云token 失败
         * @param msg 获取七牛云token失败的信息
         * **/
        fun loadQiNiuTokenFailed(msg : String)

        /**
         * 当加载七牛云token完成时的回调
         * **/
        fun onComplete()
    }

}
