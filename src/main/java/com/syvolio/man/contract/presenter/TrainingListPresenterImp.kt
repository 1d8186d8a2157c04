/*
 * Requests a page of trainings through a model and forwards the resulting list or error message to
 * the attached view. init attaches the view, creates the model and assigns a callback whose
 * methods each call the same-named view method, passing the BaseListData through as received.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.TrainingEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.TrainingListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.TrainingListModelImp

class TrainingListPresenterImp(view: TrainingListContract.TrainingListView) :
        BasePresenter<TrainingListContract.TrainingListView>(),
        TrainingListContract.TrainingListPresenter {

    private var model: TrainingListContract.TrainingListModel? = null
    /**
     * Never cleared in this class, since there is no detachView override.
     */
    var callback: TrainingListContract.TrainingListCallback

    init {
        this.attachView(view)
        this.model = TrainingListModelImp()
        this.callback = object : TrainingListContract.TrainingListCallback {
            /**
             * 训练列表加载成功
             */
            override fun loadTrainingListSuccess(trainingEntity: BaseListData<TrainingEntity>) {
                getView().loadTrainingListSuccess(trainingEntity)
            }

            /**
             * 训练列表加载失败
             */
            override fun loadTrainingListFailed(msg: String) {
                getView().loadTrainingListFailed(msg)
            }

            /**
             * IO 操作完成回调
             */
            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    /**
     *  加载训练列表
     */
    override fun loadTrainingList(pag: Int) {
        // pag is handed to the model unchanged, and a null model turns this into a no-op.
        model?.loadTrainingList(pag, callback)

    }

}
