/*
 * Groups the roles of logging in with a map of credentials or binding fields. Success hands the
 * view a token string and failure a message, and the callback also has onComplete.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 登录（邮箱登录、微信注册绑定） */
interface LogInContract {

    interface LoginView : BaseView {
        fun loadLoginSuccess(token: String)

        fun loadLoginFailed(msg: String)
    }

    interface LoginPresenter {
        fun loadLogin(params: MutableMap<String, String>)
    }

    interface LoginModel {
        fun loadLogin(params: MutableMap<String, String>, callback: LoginCallback?)
    }

    interface LoginCallback {
        fun loadLoginSuccess(token: String)

        fun loadLoginFailed(msg: String)

        fun onComplete()
    }
}
