package com.syvolio.man.contract

import com.syvolio.main.entity.TrainingEntity
import com.syvolio.man.contract.base.BaseView

/**
 * The Model and Presenter both expose a cached TrainingEntity, separate from the load call.
 */
interface TrainingDetailContract{

    interface TrainingDetailModel{
        /**
         *  加载 集训详情 列表数据
         *  @param trainingID   集训id
         *  @param trainingDetailCallback  数据是否加载完成后的回调接口
         * **/
        fun loadTrainingDetail(trainingID: String, trainingDetailCallback: TrainingDetailCallback?)

        /**
         * Null until a load has succeeded.
         */
        fun getTrainingEntity(): TrainingEntity?
    }

    interface TrainingDetailView : BaseView{

        /**
         *  加载 集训详情 数据成功
         * **/
        fun loadTrainingDetailSuccess(data : TrainingEntity)

        /**
         * 加载 集训详情 数据失败
         * @param msg 加载 集训详情 数据失败的 原因
         * **/
        fun loadTrainingDetailFailed(msg : String)
    }

    /**
     * The success parameter is named trainingEntity here but data in the View. Only the names
     * differ; both are TrainingEntity.
     */
    interface TrainingDetailCallback{
        /**
         *  加载 集训详情 列表数据成功
         * **/
        fun loadTrainingDetailSuccess(trainingEntity: TrainingEntity)

        /**
         * 加载 集训详情 数据失败
         * @param msg 加载 集训详情 数据失败的 原因
         * **/
        fun loadTrainingDetailFailed(msg : String)

        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }


    /**
     * Takes only the training id. The Model variant adds a TrainingDetailCallback.
     */
    interface TrainingDetailPresenter{
        /**
         * 加载 集训详情 数据
         * @param trainingID 集训id
         * **/
        fun loadTrainingDetail(trainingID : String)

        /**
         * 获取缓存的数据
         * **/
        fun getTrainingEntity(): TrainingEntity?

    }
}
