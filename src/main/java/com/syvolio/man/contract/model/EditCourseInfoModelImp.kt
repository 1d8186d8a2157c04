/*
 * Sends course edits to the server: course info updates, adding, updating and deleting course
 * steps, and attaching or removing a step video. Each method issues one Retrofit call, runs it on
 * the io scheduler and observes on the Android main thread, then maps the BaseBean reply onto the
 * matching success or failure method of one shared EditCourseCallback. All six use the same rule:
 * code "0" is success, any other code passes the server msg to the failure method, and errors
 * through onMError use the localized load_failed text. The calls keep no shared state between
 * them, so several can be in flight and their results may arrive in any order.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.EditCourseContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditCourseInfoModelImp : BaseModel(), EditCourseContract.EditCourseModel {
    /**
     * params goes to the API unchanged, so the caller must supply every field the endpoint
     * expects; an empty map is sent as is.
     */
    override fun updateCourseInfo(
        params: Map<String, String>,
        callback: EditCourseContract.EditCourseCallback?
    ) {
        RetrofitHelper.getApi()
            .updateCourseInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {

                        // A reply with code "0" calls updateCourseInfoSuccess; a reply with code
                        // "-1" and msg "x" calls updateCourseInfoFailed("x").
                        if(t.code == "0"){
                            callback.updateCourseInfoSuccess()
                        }else{
                            callback.updateCourseInfoFailed(t.msg)
                        }
                        // detachDisposable is reached only when a reply arrives and callback is
                        // non-null, after either result; the onMError path and a null callback
                        // skip it.
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        // The error text e is dropped, so the caller gets the same message for
                        // every error that comes through onMError.
                        callback.updateCourseInfoFailed(
                            MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    // The base observer finishes its own completion handling before the callback
                    // hears about it.
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }
            })
    }

    /**
     * Because all edit calls share one callback type, the caller tells results apart by which
     * method fires, here addCourseStepSuccess or addCourseStepFailed.
     */
    override fun addCourseStep(
        params: Map<String, String>,
        callback: EditCourseContract.EditCourseCallback?
    ) {
        RetrofitHelper.getApi()
            .addCourseStep(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {

                        if(t.code == "0"){
                            callback.addCourseStepSuccess()
                        }else{
                            callback.addCourseStepFailed(t.msg)
                        }
                        // Placed as in updateCourseInfo: it runs after either result code, but not
                        // from onMError or when callback is null.
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        callback.addCourseStepFailed(
                            MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }
            })
    }

    /**
     * Sends the step's edited fields; like the other map-based calls, it forwards the map without
     * checking it.
     */
    override fun updateCourseStepInfo(
        params: Map<String, String>,
        callback: EditCourseContract.EditCourseCallback?
    ) {
        RetrofitHelper.getApi()
            .updateCourseStepInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {
                        if(t.code == "0"){
                            callback.updateCourseStepInfoSuccess()
                        }else{
                            callback.updateCourseStepInfoFailed(t.msg)
                        }
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        callback.updateCourseStepInfoFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }
            })
    }

    /**
     * Takes only the step ID and passes it straight to the API, so an empty or unknown ID is
     * rejected, if at all, through a non-"0" reply code.
     */
    override fun deleteCourseStep(
        stepID: String,
        callback: EditCourseContract.EditCourseCallback?
    ) {
        RetrofitHelper.getApi()
            .deleteCourseStep(stepID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {
                        if(t.code == "0"){
                            callback.deleteCourseStepSuccess()
                        }else{
                            callback.deleteCourseStepFailed(t.msg)
                        }
                        // Runs after the success or failure call, so the callback has already
                        // reacted when detachDisposable is invoked.
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        callback.deleteCourseStepFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }

            })
    }

    /**
     * Attaches a video to a step using the fields in params; results go to the addStepVideo
     * methods of the shared callback.
     */
    override fun addStepVideo(
        params: Map<String, String>,
        callback: EditCourseContract.EditCourseCallback?
    ) {
        RetrofitHelper.getApi()
            .addStepVideo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {
                        if(t.code == "0"){
                            callback.addStepVideoSuccess()
                        }else{
                            callback.addStepVideoFailed(t.msg)
                        }
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        callback.addStepVideoFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }
            })
    }

    /**
     * id is forwarded unchanged to the API's deleteStepVideo.
     */
    override fun deleteStepVideo(
        id: String,
        callback: EditCourseContract.EditCourseCallback?
    ) {
        RetrofitHelper.getApi()
            .deleteStepVideo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {
                        if(t.code == "0"){
                            callback.deleteStepVideoSuccess()
                        }else{
                            callback.deleteStepVideoFailed(t.msg)
                        }
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        callback.deleteStepVideoFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    // RxJava signals onComplete only after a stream ends without an error, so a
                    // loading state the caller ends here may need ending on the failure path too.
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }
            })
    }

}
