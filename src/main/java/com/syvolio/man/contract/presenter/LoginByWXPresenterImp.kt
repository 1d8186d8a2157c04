/*
 * Logs in with a WeChat unionid through LoginByWXModelImp and relays the outcome to the view. On
 * success the view receives the token. On failure it receives a code as well as a message, unlike
 * the plain login failure, which carries only a message. onComplete is forwarded as is.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.LoginByWXContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.LoginByWXModelImp

class LoginByWXPresenterImp : BasePresenter<LoginByWXContract.LoginByWXView>, LoginByWXContract.LoginByWXPresenter {

    private var model: LoginByWXContract.LoginByWXModel? = null
    var callback: LoginByWXContract.LoginByWXCallback? = null

    constructor(view: LoginByWXContract.LoginByWXView) : super(){
        attachView(view)
        model = LoginByWXModelImp()
        callback = object : LoginByWXContract.LoginByWXCallback {
            override fun loginByWXSuccess(token: String) {
                getView().loginByWXSuccess(token)
            }

            override fun loginByWXFailed(code: String, msg: String) {
                getView().loginByWXFailed(code, msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }

    }

    /**
     * The unionid string goes to the model unchecked; an empty value is passed on as given.
     */
    override fun loginByWX(unionid: String) {
        model?.loginByWX(unionid, callback)
    }

    override fun detachView() {
        super.detachView()
        if (callback != null) {
            callback = null
        }
    }

}
