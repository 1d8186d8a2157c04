package com.syvolio.man.contract

import com.syvolio.main.entity.TrainingEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.base.BaseView

/**
 * A paged counterpart to TrainingDetailContract, using the same TrainingEntity type inside
 * BaseListData.
 */
interface TrainingListContract{

    /**
     * Returns nothing. Each page's result arrives only through the callback.
     */
    interface TrainingListModel{
        /**
         *  加载 集训 列表数据
         *  @param pag  要加载的页数
         *  @param trainingListCallback 数据是否加载完成后的回调接口
         * **/
        fun loadTrainingList(pag: Int, trainingListCallback: TrainingListCallback?)
    }

    interface TrainingListView : BaseView{

        /**
         *  加载 集训 列表数据成功
         * **/
        fun loadTrainingListSuccess(trainingEntity : BaseListData<TrainingEntity>)

        /**
         * 加载 集训 列表数据失败
         * @param msg 加载 集训 列表数据失败的 原因
         * **/
        fun loadTrainingListFailed(msg : String)
    }

    /**
     * Same page type as TrainingListView, plus onComplete, which carries no data.
     */
    interface TrainingListCallback{
        /**
         *  加载 集训 列表数据成功
         * **/
        fun loadTrainingListSuccess(trainingEntity: BaseListData<TrainingEntity>)

        /**
         * 加载 集训 列表数据失败
         * @param msg 加载 集训 列表数据失败的 原因
         * **/
        fun loadTrainingListFailed(msg : String)

        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }


    /**
     * The page number is the only input. There is no filter parameter.
     */
    interface TrainingListPresenter{
        /**
         * 加载 集训 列表数据
         * @param pag 要加载的页面
         * **/
        fun loadTrainingList(pag : Int)
    }
}
