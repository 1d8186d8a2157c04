/*
 * Sends an identify-coach request with no arguments and reports the result to an optional
 * IdentifyCoachContract callback. The call runs on the RxJava IO scheduler and its results arrive
 * on the Android main thread, where the callback's success, failure and onComplete methods are
 * invoked.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.IdentifyEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.IdentifyCoachContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IdentifyCoachModelImp : BaseModel(), IdentifyCoachContract.IdentifyCoachModel {
    override fun identifyCoach(callback: IdentifyCoachContract.IdentifyCoachCallback?) {
       RetrofitHelper.getApi().identifyCoach()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object :ProgressObserver<BaseObjData<IdentifyEntity>>(){
                   override fun requestSuccess(t: BaseObjData<IdentifyEntity>) {
                       if (callback != null) {
                           // Only code "0" with data counts as success; both the message and the
                           // state field of data are forwarded.
                           if (t.code == "0" && t.data != null) {
                               callback.identifyCoachSuccess(t.msg, t.data.state)
                           } else {
                               callback.identifyCoachFailed(t.msg)
                           }
                           // detachDisposable, inherited from BaseModel, is reached only when a
                           // callback is present, and only after the success or failure method has
                           // already been called.
                           detachDisposable()
                       }
                   }

                   override fun onMError(e: String) {
                       if (callback != null) {
                           // On a request error, e is dropped and the localized load_failed string
                           // from the application resources is passed instead.
                           callback.identifyCoachFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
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
