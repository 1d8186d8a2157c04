/*
 * Loads one training's details through a model and passes the outcome to the attached view. init
 * attaches the view, creates the model and assigns a callback whose three methods each forward to
 * the same-named view method. loadTrainingDetail hands the ID and that callback to the model, and
 * getTrainingEntity reads the result back from the model.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.TrainingEntity
import com.syvolio.man.contract.TrainingDetailContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.TrainingDetailModelImp

class TrainingDetailPresenterImp(view: TrainingDetailContract.TrainingDetailView) : BasePresenter<TrainingDetailContract.TrainingDetailView>(),
        TrainingDetailContract.TrainingDetailPresenter {

    private var model: TrainingDetailContract.TrainingDetailModel? = null
    /**
     * Non-null and set once in init; this class has no detachView override, so it is never cleared
     * here.
     */
    var callback: TrainingDetailContract.TrainingDetailCallback

    init {
        attachView(view)
        this.model = TrainingDetailModelImp()
        this.callback = object : TrainingDetailContract.TrainingDetailCallback {
            /**
             * 训练详细信息加载成功
             */
            override fun loadTrainingDetailSuccess(trainingEntity: TrainingEntity) {
                getView().loadTrainingDetailSuccess(trainingEntity)
            }

            /**
             * 训练详细信息加载失败
             */
            override fun loadTrainingDetailFailed(msg: String) {
                getView().loadTrainingDetailFailed(msg)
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
     *  加载训练的详细内容
     */
    override fun loadTrainingDetail(trainingID: String) {
        model?.loadTrainingDetail(trainingID, callback)
    }

    /**
     * 获取训练详情数据
     */
    override fun getTrainingEntity(): TrainingEntity? {
        return model?.getTrainingEntity()
    }

}
