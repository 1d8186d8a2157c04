/*
 * Fetches one page of recruitment entries for a city and passes the result, still wrapped in
 * BaseListData, to the callback. The request runs on the IO scheduler and results arrive on the
 * main thread. Code "0" counts as success even if data is null. Other codes and transport errors
 * go to loadRecruitListFailed. No paging state is kept, so the caller tracks which page to request
 * next.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.contract.RecruitListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecruitListModelImp: BaseModel(),RecruitListContract.RecruitListModel {

    /**
     * pag and cityId are passed to the API unchanged, with no range or empty check.
     */
    override fun loadRecruitList(pag: Int, cityId: String, callback: RecruitListContract.RecruitListCallback?) {
        RetrofitHelper.getApi()
                .loadRecruitList(pag, cityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<BaseListData<RecruitBean>>>(){

                    override fun requestSuccess(t: BaseObjData<BaseListData<RecruitBean>>) {
                        callback?.let {
                            if (t.code == "0"){
                                callback.loadRecruitListSuccess(t.data)
                            }else{
                                callback.loadRecruitListFailed(t.msg)
                            }

                            // This is called for both outcomes, but it sits inside the callback
                            // check, so it is skipped when callback is null.
                            detachDisposable()
                        }
                    }

                    override fun onMError(e: String) {
                        callback?.let { callback.loadRecruitListFailed(e) }
                    }

                    override fun onComplete() {
                        super.onComplete()

                        callback?.let {
                            callback.onComplete()
                        }
                    }
                })
    }
}
