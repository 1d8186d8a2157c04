/*
 * Fetches one operation-study record by ID, keeps the last successfully loaded record and hands
 * results to an optional callback on the main thread. A response counts as success only if its
 * code is "0" and its data is non-null. The record is then stored in operationStudyData before the
 * success callback runs, so the getter returns the same object the callback received. Transport
 * errors report the localized load_failed string, and completion is forwarded after the base
 * observer's handling.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.OperationStudyDetailContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OperationStudyDetailModelImp : BaseModel(), OperationStudyDetailContract.OperationStudyDetailModel {
    /**
     * Null until the first successful load. A later failure does not clear it, so it keeps the
     * previous record.
     */
    var operationStudyData : OperationStudyEntity ?= null
    override fun loadOperationStudyDetail(studyID : String,callback: OperationStudyDetailContract.OperationStudyDetailCallback?) {
        RetrofitHelper.api
            .loadOperationStudyDetail(studyID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<OperationStudyEntity>>(){
                override fun requestSuccess(t: BaseObjData<OperationStudyEntity>) {
                    callback?.apply {
                        // Because data is checked for null here, a code-"0" response with no data
                        // takes the failure branch instead.
                        if(t.code == "0" && t.data != null){
                            // The record is stored only inside the apply block, so nothing is
                            // cached when callback is null.
                            operationStudyData = t.data
                            loadOperationStudyDetailSuccess(operationStudyData!!)
                        }else{
                            loadOperationStudyDetailFailed(t.msg)
                        }
                        // Runs after either outcome, and only when callback is non-null,
                        // since it is inside apply.
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    callback?.apply {
                        // The error string `e` is not shown, and the fixed resource message is
                        // used instead.
                        loadOperationStudyDetailFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }
            })
    }

    /**
     * Returns whatever the latest successful loadOperationStudyDetail stored, or null if none has
     * succeeded.
     */
    override fun getOperationStudyEntity(): OperationStudyEntity? {
        return operationStudyData
    }

}
