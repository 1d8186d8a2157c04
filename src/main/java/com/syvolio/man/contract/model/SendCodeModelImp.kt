/*
 * Calls the sendCode endpoint with a mobile number and a type string, then reports to an optional
 * callback on the main thread. Code "0" counts as success, and the server's msg is passed along in
 * both outcomes. Transport errors replace their text with the load_failed string. onComplete is
 * forwarded after the base observer's own handling, and no state is kept between calls.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.SendCodeContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SendCodeModelImp : BaseModel(), SendCodeContract.SendCodeModel {

    /**
     * mobile and type are sent as given, with no format check on the number here.
     */
    override fun sendCode(mobile: String, type: String,callback: SendCodeContract.SendCodeCallback?) {
        RetrofitHelper.getApi()
                .sendCode(mobile, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>() {
                    override fun requestSuccess(t: BaseBean) {
                        callback?.let {
                            if (t.code == "0") {
                                // Success forwards msg rather than any data field, so the caller
                                // receives only the server's text.
                                callback.sendCodeSuccess(t.msg)
                            } else {
                                callback.sendCodeFailed(t.msg)
                            }
                        }
                    }

                    override fun onMError(e: String) {
                        callback?.let { callback.sendCodeFailed(
                                MApplication.getInstance().resources.getString(R.string.load_failed)) }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        callback?.let { callback.onComplete() }
                    }
                })
    }
}
