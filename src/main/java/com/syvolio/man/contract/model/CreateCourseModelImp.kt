/*
 * Submits a self-built course described by params and reports the reply to an optional
 * AddSelfBuildCourseCallback. The call is subscribed on the IO scheduler and observed on the main
 * thread. On code "0" the response's string data goes to addSelfBuildCourseSuccess. Other codes
 * send the server msg to addSelfBuildCourseFailed, and transport errors send the localized
 * load_failed text instead of the error detail.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseStringData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.CreateCourseContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateCourseModelImp : BaseModel(), CreateCourseContract.AddSelfBuildCourseModel {
    override fun addSelfBuildCourse(params: Map<String, String>, callback: CreateCourseContract.AddSelfBuildCourseCallback?) {
        RetrofitHelper.getApi().addSelfBuildCourse(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseStringData>() {
                    override fun requestSuccess(t: BaseStringData) {
                       if (callback!=null){
                           if (t.code =="0"){
                               // The string payload of BaseStringData is passed through unchecked;
                               // this model does not interpret it.
                               callback.addSelfBuildCourseSuccess(t.data)
                           }else{
                               callback.addSelfBuildCourseFailed(t.msg)
                           }
                       }
                    }

                    // e is ignored, so every transport failure shows the same generic message.
                    override fun onMError(e: String) {
                        if (callback!=null){
                            callback.addSelfBuildCourseFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    // Base completion handling runs before the caller's onComplete is forwarded.
                    override fun onComplete() {
                        super.onComplete()
                        if (callback!=null){
                            callback.onComplete()
                        }
                    }
                })
    }
}
