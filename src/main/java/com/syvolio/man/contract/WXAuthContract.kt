/*
 * Declares a WeChat authorization contract with two requests, one for an authorization code and
 * one for user info, each driven by a parameter map. Both requests report through one shared
 * callback type, which has separate success and failure methods for each request plus a single
 * completion. The presenter and the model also expose the authorization-code bean and the
 * user-info bean through nullable getters.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.bean.WXAuthorizationCodeBean
import com.syvolio.main.entity.bean.WXUserInfoBean
import com.syvolio.man.contract.base.BaseView

/**
 * @description 微信授权
 */
interface WXAuthContract {

    interface WXAuthPresenter{
        fun authorizationCode(params: Map<String, String>)

        fun loadUserInfo(params: Map<String, String>)

        fun getAuthorizationCodeBean():WXAuthorizationCodeBean?

        fun getUserInfo():WXUserInfoBean?
    }

    interface WXAuthView : BaseView{
        fun authorizationCodeSuccess(authorizationCodeBean: WXAuthorizationCodeBean)

        fun authorizationCodeFailed(msg: String)

        fun loadUserInfoSuccess(wxUserInfoBean:WXUserInfoBean)

        fun loadUserInfoFailed(msg: String)
    }

    interface WXAuthModel{
        fun authorizationCode(params: Map<String, String>, callback: WXAuthCallback?)

        /**
         * Uses the same callback type as authorizationCode, so one callback object can receive the
         * results of both requests.
         */
        fun loadUserInfo(params: Map<String, String>, callback: WXAuthCallback?)

        fun getAuthorizationCodeBean():WXAuthorizationCodeBean?

        fun getUserInfo():WXUserInfoBean?
    }

    interface WXAuthCallback{

        fun authorizationCodeSuccess(authorizationCodeBean: WXAuthorizationCodeBean)

        fun authorizationCodeFailed(msg: String)

        fun loadUserInfoSuccess(wxUserInfoBean:WXUserInfoBean)

        fun loadUserInfoFailed(msg: String)

        fun onComplete()
    }
}
