/*
 * Submits a coach application with a parameter map, running the request on the io scheduler and
 * reporting on the main thread. Success requires code "0". A rejected reply passes the server msg,
 * while a transport error always passes the fixed load_failed string instead of its own text.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.ApplyCoachContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description 申请教练
 */
class ApplyCoachModelImp: BaseModel(), ApplyCoachContract.ApplyCoachModel {

    override fun applyCoach(
        params: Map<String, String>,
        callback: ApplyCoachContract.ApplyCoachCallback?
    ) {
        RetrofitHelper.getApi()
            .applyForCoach(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseBean>() {
                override fun onMError(e: String) {
                    // The error text e is discarded; the caller receives the localized load_failed
                    // resource, read through the application instance.
                    callback?.applyCoachFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                }

                override fun requestSuccess(t: BaseBean) {
                    if (callback != null) {
                        if (t.code == "0"){
                            callback.applyCoachSuccess()
                        }else{
                            callback.applyCoachFailed(t.msg)
                        }
                        // Runs only when a callback exists, after either outcome, and disposes the
                        // shared composite.
                        detachDisposable()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }
            })
    }
}
