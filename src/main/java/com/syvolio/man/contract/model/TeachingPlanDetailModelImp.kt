/*
 * Loads one teaching plan's detail by its ID and caches the last successful result in data, which
 * getTeachingPlanEntity returns afterwards. Network work runs on the IO scheduler, and callbacks
 * run on the main thread. Success requires both code "0" and non-null data; anything else reports
 * the server message, and transport errors forward the observer's error text unchanged.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.contract.TeachingPlanDetailContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeachingPlanDetailModelImp : BaseModel(),TeachingPlanDetailContract.TeachingPlanDetailModel {

    /**
     * Stays null until a load succeeds while a callback is present, and keeps its previous value
     * when a later load fails.
     */
    var data: TeachingPlanDetailEntity? = null

    override fun loadTeachingPlanDetail(teachingPlanID: String, callback: TeachingPlanDetailContract.TeachingPlanDetailCallback?) {
        RetrofitHelper.getApi().loadTeachingPlanDetail(teachingPlanID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<TeachingPlanDetailEntity>>(){
                    override fun requestSuccess(t: BaseObjData<TeachingPlanDetailEntity>) {
                        if(callback!=null){
                            if(t.code=="0" && t.data!=null){
                                // Cached before notifying, so a callback that calls
                                // getTeachingPlanEntity already sees the new entity.
                                data = t.data
                                callback.loadTeachingPlanDetailSuccess(t.data!!)
                            }else{
                                callback.loadTeachingPlanDetailFailed(t.msg)
                            }
                            detachDisposable()
                        }

                    }


                    override fun onMError(e: String) {
                        if(callback!=null){
                            // Unlike the models here that substitute a localized load-failed
                            // string, this one passes e through as-is.
                            callback.loadTeachingPlanDetailFailed(e)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if(callback!=null){
                            callback.onComplete()
                        }
                    }
                })

    }

    override fun getTeachingPlanEntity(): TeachingPlanDetailEntity? {
        return data
    }
}
