package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/**
 * 获取验证码的契约类
 * **/
interface SendCodeContract{

    /**
     * mobile and type are free-form Strings. Nothing in the signature restricts which verification
     * code types exist.
     */
    interface SendCodeModel{

        /**
         * 发送验证码
         * @param mobile 手机号
         * @param type 验证码类型
         * @param callback 发送验证码后服务器的响应的回调接口
         * **/
        fun sendCode(mobile: String, type: String, callback: SendCodeCallback?)

    }


    /**
     * Success also carries a message String, so a caller can show the server response either way.
     */
    interface SendCodeCallback{

        /**
         * 获取验证码成功
         * @param msg 发送的时的响应
         * **/
        fun sendCodeSuccess(msg : String)

        /**
         * 获取验证码失败
         * @param msg 获取验证码失败的原因
         * **/
        fun sendCodeFailed(msg : String)

        /**
         * 当加载数据结束后去结束下拉刷新的加载进度条
         * **/
        fun onComplete()
    }


    interface SendCodeView : BaseView{

        /**
         * 获取验证码成功
         * @param msg 发送的时的响应
         * **/
        fun sendCodeSuccess(msg : String)

        /**
         * 获取验证码失败
         * @param msg 获取验证码失败的原因
         * **/
        fun sendCodeFailed(msg : String)
    }


    /**
     * Same inputs as the Model call, but without a callback.
     */
    interface SendCodePresenter{

        /**
         * 发送验证码
         * @param mobile 手机号
         * @param type 验证码的类型
         * **/
        fun sendCode(mobile : String , type : String )
    }
}
