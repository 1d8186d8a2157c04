/*
 * Loads one operation study by its ID and keeps the loaded entity reachable through the presenter.
 * The init block attaches the view, then creates the model and a callback that forwards success,
 * failure and completion to the view. The operationStudyEntity property reads from the model on
 * each access instead of storing its own copy, so it shows whatever the model holds at that
 * moment.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.man.contract.OperationStudyDetailContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.OperationStudyDetailModelImp

class OperationStudyDetailPresenterImp(view:OperationStudyDetailContract.OperationStudyDetailView):
        BasePresenter<OperationStudyDetailContract.OperationStudyDetailView>(),
        OperationStudyDetailContract.OperationStudyDetailPresenter {

    private var model:OperationStudyDetailContract.OperationStudyDetailModel?=null
    /**
     * It is declared non-null, so it must be assigned in init before any use.
     */
    var callback:OperationStudyDetailContract.OperationStudyDetailCallback

    init {
        attachView(view)
        model= OperationStudyDetailModelImp()
        callback=object : OperationStudyDetailContract.OperationStudyDetailCallback {
            override fun loadOperationStudyDetailSuccess(operationStudyEntity: OperationStudyEntity) {
                getView().loadOperationStudyDetailSuccess(operationStudyEntity)
            }

            override fun loadOperationStudyDetailFailed(msg: String) {
                getView().loadOperationStudyDetailFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadOperationStudyDetail(studyID: String) {
        model?.loadOperationStudyDetail(studyID,callback)
    }

    override val operationStudyEntity: OperationStudyEntity?
        get() = model?.getOperationStudyEntity()
}
