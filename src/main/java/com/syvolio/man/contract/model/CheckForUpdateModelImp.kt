/*
 * Requests update information from the server, always sending the fixed platform value "android".
 * The request runs on the IO scheduler and the answer reaches an optional CheckForUpdateCallback
 * on the Android main thread. A "0" code delivers the CheckForUpdateBean payload, and other codes
 * deliver the server msg. Transport errors deliver the localized load_failed string.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.CheckForUpdateBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.CheckForUpdateContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckForUpdateModelImp : BaseModel(), CheckForUpdateContract.CheckForUpdateModel {
    override fun checkForUpdate(callback: CheckForUpdateContract.CheckForUpdateCallback?) {
        // The caller supplies no parameters; the only argument sent is the literal "android".
        RetrofitHelper.getApi()
                .checkForUpdate("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<CheckForUpdateBean>>() {
                    override fun requestSuccess(t: BaseObjData<CheckForUpdateBean>) {
                        if (callback != null) {
                            if (t.code == "0") {
                                callback.checkForUpdateSuccess(t.data)
                            } else {
                                callback.checkForUpdateFailed(t.msg)
                            }
                        }
                    }

                    // e is dropped in favour of a generic localized message, so the caller cannot
                    // tell different kinds of error apart.
                    override fun onMError(e: String) {
                        if (callback != null) {
                            callback.checkForUpdateFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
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
