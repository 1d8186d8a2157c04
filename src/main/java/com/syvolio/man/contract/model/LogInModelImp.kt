/*
 * Logs in with the caller's parameter map and passes the login data or a failure message to an
 * optional LogInContract callback. Unlike the other models here, this class implements only the
 * contract interface, not BaseModel, and makes no detachDisposable call. The request runs on the
 * RxJava IO scheduler, with results observed on the Android main thread.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.bean.LoginBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.LogInContract
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LogInModelImp : LogInContract.LoginModel {
    override fun loadLogin(params: MutableMap<String, String>, callback: LogInContract.LoginCallback?) {
        RetrofitHelper.getApi().login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<LoginBean>(){
                    override fun requestSuccess(t: LoginBean) {
                        if(callback != null){
                            // A response counts as a login only with code "0" and non-null data;
                            // otherwise t.msg goes to loadLoginFailed.
                            if(t.code == "0" && t.data != null){
                                callback.loadLoginSuccess(t.data)
                            }else{
                                callback.loadLoginFailed(t.msg)
                            }
                        }
                    }

                    override fun onMError(e: String) {
                        if(callback != null){
                            // Errors reach the caller as the localized load_failed text, not as e.
                            callback.loadLoginFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if (callback != null) {
                            callback.onComplete()
                        }
                    }
                })
    }
}
