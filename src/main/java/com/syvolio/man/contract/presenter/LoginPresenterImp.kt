/*
 * Runs the account login by handing a parameter map to LogInModelImp. Through a callback built
 * once the view is attached, it relays the token on success, the message on failure and the
 * completion event to the view.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.LogInContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.LogInModelImp

/**
 * 用户登录相关事务逻辑处理类实现
 */
class LoginPresenterImp : BasePresenter<LogInContract.LoginView>, LogInContract.LoginPresenter {

    /**
     * Public and replaceable, for example with another LoginModel; if it is set to null, loadLogin
     * silently does nothing.
     */
    var loginModel: LogInContract.LoginModel? = null
    private var loginCallback: LogInContract.LoginCallback? = null

    constructor(loginView: LogInContract.LoginView) : super(){
        attachView(loginView)
        loginModel = LogInModelImp()
        loginCallback = object : LogInContract.LoginCallback{
            override fun loadLoginSuccess(token: String) {
                getView().loadLoginSuccess(token)
            }

            override fun loadLoginFailed(msg: String) {
                getView().loadLoginFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadLogin(params: MutableMap<String, String>) {
        loginModel?.loadLogin(params, loginCallback)
    }

    override fun detachView() {
        super.detachView()
        loginCallback = null
    }

}
