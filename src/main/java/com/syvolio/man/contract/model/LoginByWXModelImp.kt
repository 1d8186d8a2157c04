/*
 * Logs in with a single unionid string and reports the result to an optional LoginByWXContract
 * callback. On failure the callback also receives the server code, so the caller can branch on it.
 * The call is subscribed on the RxJava IO scheduler and observed on the Android main thread.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.bean.LoginBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.LoginByWXContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginByWXModelImp : BaseModel(), LoginByWXContract.LoginByWXModel {
    override fun loginByWX(unionid: String, callback: LoginByWXContract.LoginByWXCallback?) {
       RetrofitHelper.getApi().loginByWX(unionid)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object :ProgressObserver<LoginBean>(){
                   override fun requestSuccess(t: LoginBean) {
                       if(callback != null){
                           // Only the code is checked here. Code "0" hands t.data over as
                           // received, while any other code, for example "1", passes both that
                           // code and t.msg to loginByWXFailed.
                           if(t.code == "0"){
                               callback.loginByWXSuccess(t.data)
                           }else{
                               callback.loginByWXFailed(t.code,t.msg)
                           }
                           detachDisposable()
                       }
                   }

                   override fun onMError(e: String) {
                       if(callback != null){
                           // The error path has no server code to report, so it passes an empty
                           // code together with the localized load_failed text.
                           callback.loginByWXFailed("",MApplication.getInstance().resources.getString(R.string.load_failed))
                       }
                   }

                   override fun onComplete() {
                       super.onComplete()
                       if(callback != null){
                           callback.onComplete()
                       }
                   }
               })
    }
}
