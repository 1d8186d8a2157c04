/*
 * Fetches one course by ID, remembers the returned CourseEntity and reports the result to an
 * optional CourseInfoCallback. The request runs on the IO scheduler and results arrive on the main
 * thread. A "0" code stores t.data in data and passes it to loadCourseInfoSuccess. Other codes
 * pass t.msg, and errors pass the raw error string. getCourseInfoEntity returns whatever the last
 * successful response stored.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.contract.CourseInfoContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseInfoModelImp : BaseModel(), CourseInfoContract.CourseInfoModel {
    /**
     * Set only on a "0" response when callback is non-null. It can still be null after a success
     * if that response carried no data.
     */
    var data: CourseEntity? = null

    override fun loadCourseInfo(courseID: String, callback: CourseInfoContract.CourseInfoCallback?) {

        RetrofitHelper.getApi()
                .loadCourseInfo(courseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<CourseEntity>>() {
                    override fun requestSuccess(t: BaseObjData<CourseEntity>) {
                        if (callback != null) {
                            if (t.code == "0") {
                                data = t.data
                                callback.loadCourseInfoSuccess(t.data)
                            } else {
                                callback.loadCourseInfoFailed(t.msg)
                            }
                            // detachDisposable is called after the callback has been told the
                            // outcome, on both the success and failure branches. It is not called
                            // when callback is null or from onMError.
                            detachDisposable()
                        }
                    }

                    override fun onMError(e: String) {
                        if (callback != null) {
                            callback.loadCourseInfoFailed(e)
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

    /**
     * Returns null if no successful load has happened yet.
     */
    override fun getCourseInfoEntity(): CourseEntity? {
        return this.data
    }
}
