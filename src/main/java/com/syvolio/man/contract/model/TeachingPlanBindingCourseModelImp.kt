/*
 * Asks the server to bind a course to a teaching plan using the given parameter map, with the
 * request on the IO scheduler and results on the main thread. The reply carries no payload, so
 * success is signalled by a no-argument callback. A non-"0" code passes the server message, and a
 * transport error passes a localized load-failed string.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.TeachingPlanBindingCourseContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeachingPlanBindingCourseModelImp : BaseModel(),
        TeachingPlanBindingCourseContract.TeachingPlanBindingCourseModel {

    override fun teachingPlanBindingCourse(params: Map<String, String>, callback: TeachingPlanBindingCourseContract.TeachingPlanBindingCourseCallback?) {
        RetrofitHelper.getApi().teachingPlanBindingCourse(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>(){
                    override fun requestSuccess(t: BaseBean) {
                        if(callback!=null){
                            // Only the exact string "0" counts as success; a null code or any
                            // other code goes to the failure branch with t.msg.
                            if(t.code=="0"){
                                callback.teachingPlanBindingCourseSuccess()
                            }else{
                                callback.teachingPlanBindingCourseFailed(t.msg)
                            }

                        }

                    }


                    override fun onMError(e: String) {
                        if(callback!=null){
                            callback.teachingPlanBindingCourseFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    // super.onComplete() is called before the callback, so the observer's own
                    // completion handling runs first.
                    override fun onComplete() {
                        super.onComplete()
                        if(callback!=null){
                            callback.onComplete()
                        }
                    }
                })
    }
}
