/*
 * Runs two network calls: a token request made from a code, and a user-info request, both sending
 * the given params unchanged. Each call runs on an IO thread and is observed on the Android main
 * thread, then reports to the given callback. A response counts as success only when its errcode
 * is 0, and only then is the bean cached in a field that the two getters return. Every failure
 * passed to the error hook reaches the callback as the same localized load_failed text.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.bean.WXAuthorizationCodeBean
import com.syvolio.main.entity.bean.WXUserInfoBean
import com.syvolio.main.httplib.api.Api
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.WXAuthContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WXAuthorizationModelImp : BaseModel(), WXAuthContract.WXAuthModel {

    /**
     * Last successful token response; it stays null until a response with errcode 0 arrives while
     * a callback is present, and each later success overwrites it.
     */
    private var authorizationCodeBean: WXAuthorizationCodeBean? = null

    /**
     * Last successful user-info response, cached under the same rules as authorizationCodeBean.
     */
    private var wxUserInfoBean: WXUserInfoBean? = null

    override fun authorizationCode(
        params: Map<String, String>,
        callback: WXAuthContract.WXAuthCallback?
    ) {
        RetrofitHelper.getApi(Api.wxUrl).getWXTokenByCode(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<WXAuthorizationCodeBean>() {
                override fun requestSuccess(t: WXAuthorizationCodeBean) {
                    callback?.apply {
                        // With a non-null callback and errcode 0, the bean is cached and success
                        // is reported; with errcode 1, the cache is skipped and errmsg goes to
                        // authorizationCodeFailed. With a null callback the whole block is
                        // skipped, so nothing is cached either.
                        if (t.errcode == 0) {
                            authorizationCodeBean = t
                            callback.authorizationCodeSuccess(t)
                        } else {
                            callback.authorizationCodeFailed(t.errmsg)
                        }
                    }
                }

                // The error text e is discarded; the callback gets the fixed load_failed string
                // read from the application resources.
                override fun onMError(e: String) {
                    callback?.apply {
                        callback.authorizationCodeFailed(
                            MApplication.getInstance().resources.getString(
                                R.string.load_failed
                            )
                        )
                    }
                }

                // Only the base completion runs here; unlike loadUserInfo, this request does not
                // forward onComplete to the callback.
                override fun onComplete() {
                    super.onComplete()
                }
            })
    }

    /**
     * Same pipeline as authorizationCode, but against getWXUserInfo, with its own cache field and
     * callback methods.
     */
    override fun loadUserInfo(
        params: Map<String, String>,
        callback: WXAuthContract.WXAuthCallback?
    ) {
        RetrofitHelper.getApi(Api.wxUrl)
            .getWXUserInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<WXUserInfoBean>() {
                override fun requestSuccess(t: WXUserInfoBean) {
                    callback?.apply {
                        if (t.errcode == 0) {
                            wxUserInfoBean = t
                            callback.loadUserInfoSuccess(t)
                        } else {
                            callback.loadUserInfoFailed(t.errmsg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    callback?.apply {
                        callback.loadUserInfoFailed(
                            MApplication.getInstance().resources.getString(
                                R.string.load_failed
                            )
                        )
                    }
                }

                // Completion is forwarded after the base handling, so the caller learns that the
                // user-info request has finished.
                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }
            })
    }

    /**
     * Returns null until loadUserInfo has succeeded at least once with a callback present.
     */
    override fun getUserInfo(): WXUserInfoBean? {
        return wxUserInfoBean
    }

    override fun getAuthorizationCodeBean(): WXAuthorizationCodeBean? {
        return authorizationCodeBean
    }
}
