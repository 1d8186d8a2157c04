/*
 * Loads one page of teaching plans for a path and reports success, failure or completion to an
 * optional callback on the main thread. A code "0" response delivers the list, and any other code
 * delivers the server message. detachDisposable is then called from within the callback block.
 * Transport errors forward the raw message. Completion reaches the callback after the base
 * observer's own onComplete.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.contract.MyTeachingPlanListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyTeachingPlanModelImp : BaseModel(), MyTeachingPlanListContract.MyTeachingPlanListModel {
    override fun loadTeachingPlan(
        path: String,
        pag: Int,
        callback: MyTeachingPlanListContract.MyTeachingPlanListCallback?
    ) {
        // The request starts even if `callback` is null. In that case no outcome is delivered, and
        // detachDisposable is never reached on the success path.
        RetrofitHelper.api
            .loadMyTeachingPlan(path, pag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ProgressObserver<BaseObjData<BaseListData<TeachingPlanDetailEntity>>>() {
                override fun requestSuccess(t: BaseObjData<BaseListData<TeachingPlanDetailEntity>>) {
                    callback?.apply {
                        if (t.code == "0") {
                            // Data must be non-null for code "0", since `!!` throws otherwise.
                            loadTeachingPlanSuccess(t.data!!)
                        } else {
                            loadTeachingPlanFailed(t.msg)
                        }
                        // Runs after either outcome is delivered, but only when callback
                        // is non-null, because it sits inside the apply block.
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    // Only the failure callback runs on this path, and detachDisposable is not
                    // called here.
                    callback?.loadTeachingPlanFailed(e)
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }
            })
    }

}
