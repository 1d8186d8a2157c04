/*
 * Loads a page of operation studies through a model and forwards the result to the view. The
 * constructor attaches the view, creates the model, and builds a callback that relays success,
 * failure and completion to the matching view methods.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.OperationStudyListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.OperationStudyListModelImp

class OperationStudyPresenterImp(view:OperationStudyListContract.OperationStudyListView):
        BasePresenter<OperationStudyListContract.OperationStudyListView>(),
        OperationStudyListContract.OperationStudyListPresenter {


    private var model:OperationStudyListContract.OperationStudyListModel?=null
    /**
     * It is non-null, and this class never reassigns it after init, so each loadOperationStudyList
     * call hands the model the same callback object.
     */
    var callback:OperationStudyListContract.OperationStudyListCallback

    init {
        attachView(view)
        model= OperationStudyListModelImp()
        callback=object : OperationStudyListContract.OperationStudyListCallback {
            override fun loadOperationStudyListSuccess(data: BaseListData<OperationStudyEntity>) {
                getView().loadOperationStudyListSuccess(data)
            }

            override fun loadOperationStudyListFailed(msg: String) {
              getView().loadOperationStudyListFailed(msg)
            }

            override fun onComplete() {
              getView().onComplete()
            }
        }
    }

    override fun loadOperationStudyList(pag: Int) {
        model?.loadOperationStudyList(pag,callback)
    }
}
