/*
 * Deletes one of the user's teaching plans by ID and maps the server reply onto an optional
 * DeleteSelfTeachingPlanCallback. The API call runs on the io scheduler, and results arrive on the
 * Android main thread. Code "0" calls the success method, any other code passes the server msg to
 * the failure method, and errors through onMError report the localized load_failed text.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.DeleteSelfTeachingPlanContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteSelfTeachingPlanModelImp : BaseModel(), DeleteSelfTeachingPlanContract.DeleteSelfTeachingPlanModel {
    override fun deleteSelfTeachingPlan(
        teachingPlanID: String,
        callback: DeleteSelfTeachingPlanContract.DeleteSelfTeachingPlanCallback?
    ) {
        // The ID is forwarded unchanged to the API's deleteMyTeachingPlan, so an empty or unknown
        // ID is left for the server to answer with a non-"0" code.
        RetrofitHelper.getApi().deleteMyTeachingPlan(teachingPlanID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {
                        // For example, code "0" calls deleteSelfTeachingPlanSuccess, while code
                        // "-1" with msg "x" calls deleteSelfTeachingPlanFailed("x").
                        if(t.code == "0"){
                            callback.deleteSelfTeachingPlanSuccess()
                        }else{
                            callback.deleteSelfTeachingPlanFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        // Errors through onMError lose their own text and always show load_failed.
                        callback.deleteSelfTeachingPlanFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    // RxJava signals onComplete only when the stream ends without an error, so
                    // after an error the caller may get only the failure call.
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }

            })
    }
}
