/*
 * Requests a token from the loadQNToken endpoint, caches it in qiNiuToken, and reports the outcome
 * to an optional callback. getQiNiuToken returns the cached value. That value stays null until a
 * response with code "0" arrives, so it is only meaningful after loadQiNiuTokenSuccess.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseStringData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.QiNiuContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QiNiuModelImp : BaseModel(), QiNiuContract.QiNiuModel {

    /**
     * This field is written on the main thread inside requestSuccess. A later failed load leaves
     * the previous token in place.
     */
    private var qiNiuToken: String? = null

    override fun loadQiNiuToken(callback: QiNiuContract.QiNiuCallback?) {
        RetrofitHelper.getApi()
                .loadQNToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseStringData>() {

                    override fun requestSuccess(t: BaseStringData) {
                        // The token is stored even when callback is null, so a load with no
                        // listener still fills the cache.
                        if (t.code == "0") qiNiuToken = t.data
                        callback?.let {
                            if (t.code == "0") {
                                qiNiuToken = t.data
                                callback.loadQiNiuTokenSuccess(t.data)
                            } else {
                                callback.loadQiNiuTokenFailed(t.msg)
                            }
                        }
                    }

                    // The incoming error text is dropped, and the caller always gets the generic
                    // load_failed string.
                    override fun onMError(e: String) {
                        callback?.let {
                            callback.loadQiNiuTokenFailed(
                                    MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                })
    }

    override fun getQiNiuToken(): String? = qiNiuToken
}
