/*
 * Sends a mobile-binding request through the shared Retrofit API and reports the result to an
 * optional BindingMobileCallback. The request is subscribed on the RxJava IO scheduler and
 * observed on the Android main thread, so every callback method runs on the main thread. A
 * response code of "0" counts as success. Any other code reports the server's msg. A transport
 * error reports the app's localized load_failed string in place of the error text.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.BindingMobileContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindingMobileModelImp : BaseModel(), BindingMobileContract.BindingMobileModel {
    /**
     * params is passed to the API unchanged. When callback is null the request is still sent, but
     * its success, failure and completion are all discarded.
     */
    override fun bindingMobile(params: Map<String, String>, callback: BindingMobileContract.BindingMobileCallback?) {
        RetrofitHelper.getApi()
                .bindingMobile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>() {
                    override fun requestSuccess(t: BaseBean) {
                        if (callback != null) {
                            if (t.code == "0") {
                                callback.bindingMobileSuccess()
                            } else {
                                callback.bindingMobileFailed(t.msg)
                            }
                        }
                    }

                    override fun onMError(e: String) {
                        if (callback != null) {
                            callback.bindingMobileFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    // super.onComplete() runs first, so the base observer finishes its own
                    // completion handling before the caller's onComplete.
                    override fun onComplete() {
                        super.onComplete()
                        if (callback != null) {
                            callback.onComplete()
                        }
                    }
                })
    }
}
