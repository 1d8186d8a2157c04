/*
 * Sends a parameter map to the sortCourseOfTeachingPlan endpoint and reports whether the server
 * accepted it. Requests run on the IO scheduler and results arrive on the main thread. Code "0"
 * triggers sortCourseSuccess with no payload, and other codes pass the server's msg. Transport
 * errors use the load_failed string, and the class holds no state.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.SortCourseContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SortCourseModelImp: BaseModel(),SortCourseContract.SortCourseModel {
    /**
     * params is passed through unchanged, so the server defines its keys and values.
     */
    override fun sortCourse(params: Map<String, String>, callback: SortCourseContract.SortCourseCallback?) {
        RetrofitHelper.getApi()
                .sortCourseOfTeachingPlan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>() {

                    override fun requestSuccess(t: BaseBean) {
                        callback?.let {
                            if (t.code == "0") {
                                callback.sortCourseSuccess()
                            } else {
                                callback.sortCourseFailed(t.msg)
                            }
                        }
                    }

                    // The received error text is ignored in favour of a fixed localized message.
                    override fun onMError(e: String) {
                        callback?.let {
                            callback.sortCourseFailed(
                                    MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    // The caller's onComplete fires after the base observer's handling and after
                    // either success or failure.
                    override fun onComplete() {
                        super.onComplete()
                        callback?.let { callback.onComplete() }
                    }
                })
    }
}
