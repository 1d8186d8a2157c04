/*
 * Backs the WX authorization screen with two requests, one for an authorization code and one for
 * user info, and each takes a parameter map. The init block attaches the view, creates the model
 * and builds a single callback. That callback forwards the success and failure results of both
 * requests, plus onComplete, to the view. Both request methods give the same callback to the
 * model, and two getters return the model's results as nullable beans. detachView clears the
 * callback after the base detach.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.WXAuthorizationCodeBean
import com.syvolio.main.entity.bean.WXUserInfoBean
import com.syvolio.man.contract.WXAuthContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.WXAuthorizationModelImp

/**
 * 微信授权页Presenter
 */
class WXAuthorizationPresenterImp(view: WXAuthContract.WXAuthView): BasePresenter<WXAuthContract.WXAuthView>()
        , WXAuthContract.WXAuthPresenter{

    /**
     * 微信授权页Model
     */
    private var model: WXAuthContract.WXAuthModel? = null

    /**
     * 微信授权页回调
     */
    var callback: WXAuthContract.WXAuthCallback? = null

    init {
        attachView(view)
        model = WXAuthorizationModelImp()
        callback = object : WXAuthContract.WXAuthCallback {
            override fun authorizationCodeSuccess(authorizationCodeBean: WXAuthorizationCodeBean) {
                getView().authorizationCodeSuccess(authorizationCodeBean)
            }

            override fun authorizationCodeFailed(msg: String) {
                getView().authorizationCodeFailed(msg)
            }

            override fun loadUserInfoSuccess(wxUserInfoBean: WXUserInfoBean) {
                getView().loadUserInfoSuccess(wxUserInfoBean)
            }

            override fun loadUserInfoFailed(msg: String) {
                getView().loadUserInfoFailed(msg)
            }

            override fun onComplete() {
                // onComplete is shared by both requests, so this call alone does not tell the view
                // which request finished.
                getView().onComplete()
            }


        }
    }
    override fun authorizationCode(params: Map<String, String>) {
         // Uses the same callback as loadUserInfo; params reach the model unchanged.
         model?.authorizationCode(params,callback)
    }

    override fun loadUserInfo(params: Map<String, String>) {
        model?.loadUserInfo(params,callback)
    }

    /**
     * This and getAuthorizationCodeBean read from the model without issuing a request.
     */
    override fun getUserInfo(): WXUserInfoBean? {
        return model?.getUserInfo()
    }

    override fun getAuthorizationCodeBean(): WXAuthorizationCodeBean? {
        return model?.getAuthorizationCodeBean()
    }

    override fun detachView() {
        super.detachView()
        if (callback != null) {
            callback = null
        }
    }

}
