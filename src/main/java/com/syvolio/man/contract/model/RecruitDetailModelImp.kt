/*
 * Loads one recruitment record by ID and keeps it for later reads through getRecruitData. The
 * request runs on the IO scheduler and reports on the main thread. A response with code "0" is
 * stored and passed on; any other code passes msg to the failure callback. The cached record
 * changes only when a callback was supplied, and each successful load replaces it.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.contract.RecruitDetailContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecruitDetailModelImp : BaseModel(), RecruitDetailContract.RecruitDetailModel {

    /**
     * This is null until the first successful load. A code "0" response with null data also stores
     * null.
     */
    private var recruit: RecruitBean? = null

    override fun loadRecruitDetail(recruitID: String, callback: RecruitDetailContract.RecruitDetailCallback?) {
        RetrofitHelper.getApi()
                .loadRecruitDetail(recruitID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<RecruitBean>>() {

                    override fun requestSuccess(t: BaseObjData<RecruitBean>) {
                        callback?.let {
                            if (t.code == "0"){
                                recruit = t.data
                                callback.loadRecruitDetailSuccess(t.data)
                            }else{
                                callback.loadRecruitDetailFailed(t.msg)
                            }

                            // This runs after either branch, but only inside the callback check,
                            // so it is skipped when callback is null.
                            detachDisposable()
                        }
                    }

                    // Error strings are forwarded unchanged and do not clear the cached record.
                    override fun onMError(e: String) {
                        callback?.let { callback.loadRecruitDetailFailed(e) }
                    }

                    override fun onComplete() {
                        super.onComplete()

                        callback?.let {
                            callback.onComplete()
                        }
                    }
                })
    }

    override fun getRecruitData(): RecruitBean? {
        return recruit
    }
}
