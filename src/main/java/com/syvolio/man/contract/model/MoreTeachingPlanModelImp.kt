/*
 * Fetches a list of TeachingPlanDetailEntity items from loadMoreTeachingPlanList and hands it, or
 * an error message, to an optional MoreTeachingPlanContract callback. The request runs on the
 * RxJava IO scheduler and results arrive on the Android main thread. The callback's onComplete is
 * then called after super.onComplete.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.MoreTeachingPlanContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MoreTeachingPlanModelImp : BaseModel(), MoreTeachingPlanContract.MoreTeachingPlanModel {
    override fun loadMoreTeachingPlan(callback: MoreTeachingPlanContract.MoreTeachingPlanCallback?) {
        RetrofitHelper.getApi().loadMoreTeachingPlanList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseListData<TeachingPlanDetailEntity>>(){
                override fun requestSuccess(t: BaseListData<TeachingPlanDetailEntity>) {
                    if(callback != null){
                        // Code "0" with non-null data is the only success case. detachDisposable
                        // then runs after either outcome, but only when a callback exists.
                        if(t.code == "0" && t.data != null){
                            callback.loadMoreTeachingPlanSuccess(t.data)
                        }else{
                            callback.loadMoreTeachingPlanFailed(t.msg)
                        }
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    if(callback != null){
                        // The error text e reaches the caller as is.
                        callback.loadMoreTeachingPlanFailed(e)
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
