/*
 * Loads one page of operation studies and reports to an optional callback on the Android main
 * thread. Code "0" delivers the list data, other codes deliver the server message, and
 * detachDisposable follows either outcome. Transport errors pass the raw message through, and
 * completion is forwarded after the base observer's own onComplete.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.contract.OperationStudyListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OperationStudyListModelImp : BaseModel(), OperationStudyListContract.OperationStudyListModel {
    override fun loadOperationStudyList(
        pag: Int,
        callback: OperationStudyListContract.OperationStudyListCallback?
    ) {
        RetrofitHelper.api
            .loadOperationStudyList(pag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ProgressObserver<BaseObjData<BaseListData<OperationStudyEntity>>>() {
                override fun requestSuccess(t: BaseObjData<BaseListData<OperationStudyEntity>>) {
                    callback?.apply {
                        if (t.code == "0") {
                            // `!!` requires a code-"0" response to include data.
                            loadOperationStudyListSuccess(t.data!!)
                        } else {
                            loadOperationStudyListFailed(t.msg)
                        }
                        // Because it is inside apply, this runs only when callback is non-null,
                        // after either the success or failure call.
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    // This error path reports the raw message and does not call detachDisposable.
                    callback?.loadOperationStudyListFailed(e)
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }
            })
    }

}
