/*
 * Creates a teaching plan from caller-supplied params and reports either a bare success or a
 * failure message to an optional CreateTeachingPlanCallback. The request runs on the IO scheduler
 * and results are delivered on the Android main thread. Success carries no payload. Only code "0"
 * triggers createTeachingPlanSuccess, while any other code passes t.msg, and a transport error
 * passes the localized load_failed string.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.CreateTeachingPlanContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateTeachingPlanModelImp : BaseModel(), CreateTeachingPlanContract.CreateTeachingPlanModel {
    /**
     * When callback is null the request is still sent, but its result and completion are not
     * reported to anyone.
     */
    override fun createTeachingPlan(params: Map<String, String>, callback: CreateTeachingPlanContract.CreateTeachingPlanCallback?) {
        RetrofitHelper
                .getApi()
                .createTeachingPlan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>() {
                    override fun requestSuccess(t: BaseBean) {
                        if (callback != null) {
                            if (t.code == "0") {
                                callback.createTeachingPlanSuccess()
                            } else {
                                callback.createTeachingPlanFailed(t.msg)
                            }
                        }
                    }

                    // The error detail e is replaced by a generic localized message, so callers
                    // cannot distinguish causes.
                    override fun onMError(e: String) {
                        if (callback != null) {
                            callback.createTeachingPlanFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    // super.onComplete() runs before the caller's onComplete, so base completion
                    // handling comes first.
                    override fun onComplete() {
                        super.onComplete()
                        if (callback != null) {
                            callback.onComplete()
                        }
                    }
                })
    }
}
