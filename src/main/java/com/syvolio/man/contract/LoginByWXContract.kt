/*
 * Groups the roles of logging in by a WeChat unionid. Unlike the other contracts, failure carries
 * a code as well as a message, so the view can tell a server refusal from a network error and
 * react to each differently.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 微信登录（按 unionid 查询已绑定的账号） */
interface LoginByWXContract {

    interface LoginByWXView : BaseView {
        fun loginByWXSuccess(token: String)

        /** @param code the server code ("" on a network error) */
        fun loginByWXFailed(code: String, msg: String)
    }

    interface LoginByWXPresenter {
        fun loginByWX(unionid: String)
    }

    interface LoginByWXModel {
        fun loginByWX(unionid: String, callback: LoginByWXCallback?)
    }

    interface LoginByWXCallback {
        fun loginByWXSuccess(token: String)

        fun loginByWXFailed(code: String, msg: String)

        fun onComplete()
    }
}
