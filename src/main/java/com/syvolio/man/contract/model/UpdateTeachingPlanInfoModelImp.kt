/*
 * Sends two kinds of teaching-plan change to the server: an update built from a parameter map, and
 * removal of a single course by ID. Both requests run on the IO scheduler and report on the main
 * thread to the same callback type. That type has separate success and failure methods for each
 * operation but one shared onComplete. In each operation, code "0" means success, other codes pass
 * the server message, and transport errors pass a localized load-failed string.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.UpdateTeachingPlanInfoContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdateTeachingPlanInfoModelImp : BaseModel(),UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoModel {
    /**
     * params is forwarded unchanged to updateMyTeachingPlan; no keys are checked or added here.
     */
    override fun updateTeachingPlanInfo(params: Map<String, String>, callback: UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoCallback?) {
        RetrofitHelper.getApi().updateMyTeachingPlan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>(){
                    override fun requestSuccess(t: BaseBean) {
                        if(callback!=null){
                            if(t.code=="0"){
                                callback.updateTeachingPlanInfoSuccess()
                            }else{
                                callback.updateTeachingPlanInfoFailed(t.msg)
                            }
                        }

                    }


                    override fun onMError(e: String) {
                        if(callback!=null){
                            callback.updateTeachingPlanInfoFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    override fun onComplete() {
                        // Because both operations share onComplete, a callback that runs both at
                        // once cannot tell from this call alone which one finished.
                        super.onComplete()
                        if(callback!=null){
                            callback.onComplete()
                        }
                    }
                })
    }

    /**
     * Only the course ID is sent to removeCourseFromTeachingPlan; no teaching-plan ID is passed
     * here.
     */
    override fun removeCourseFromTeachingPlan(courseID: String, callback: UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoCallback?) {
        RetrofitHelper.getApi().removeCourseFromTeachingPlan(courseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>(){
                    override fun requestSuccess(t: BaseBean) {
                        if(callback!=null){
                            if(t.code=="0"){
                                callback.removeCourseFromTeachingPlanSuccess()
                            }else{
                                callback.removeCourseFromTeachingPlanFailed(t.msg)
                            }
                        }

                    }


                    override fun onMError(e: String) {
                        if(callback!=null){
                            // Same localized fallback as the update path, but routed to the
                            // removal failure method.
                            callback.removeCourseFromTeachingPlanFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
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
}
