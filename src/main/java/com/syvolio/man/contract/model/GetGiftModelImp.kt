/*
 * Sends a gift request built from the caller's parameter map and reports the outcome to an
 * optional GetGiftContract callback. The Retrofit call is subscribed on the RxJava IO scheduler
 * and observed on the Android main thread, so the callback's success, failure and onComplete
 * methods run on the UI thread.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.GetGiftContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GetGiftModelImp : BaseModel(), GetGiftContract.GetGiftModel {
    override fun getGift(params: MutableMap<String, String>, callback: GetGiftContract.GetGiftCallback?) {
        RetrofitHelper.getApi().getGift(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    if (callback != null) {
                        // The server's code string decides the result. Code "0" calls
                        // getGiftSuccess with no payload, and any other value, such as "1",
                        // forwards t.msg to getGiftFailed.
                        if (t.code == "0") {
                            callback.getGiftSuccess()
                        } else {
                            callback.getGiftFailed(t.msg)
                        }
                        detachDisposable()
                    }
                }

                // The error text e is not passed on; the caller receives the localized load_failed
                // string instead.
                override fun onMError(e: String) {
                    if (callback != null) {
                        callback.getGiftFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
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
