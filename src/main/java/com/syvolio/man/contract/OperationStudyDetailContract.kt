package com.syvolio.man.contract

import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.man.contract.base.BaseView

/**
 * 掌上教练，运营学习详情 契约类
 * **/
interface OperationStudyDetailContract{

    interface OperationStudyDetailView : BaseView{

        /**
         * 加载运营学习详情 成功
         * **/
        fun loadOperationStudyDetailSuccess(data : OperationStudyEntity)

        /**
         * 加载 运营学习详情 失败
         * **/
        fun loadOperationStudyDetailFailed(msg : String)
    }



    /**
     * Exposes the same cached getter as the Model: null until a load has succeeded.
     */
    interface OperationStudyDetailPresenter{

        /**
         * 加载 运营学习详情
         * @param studyID 运营学习id
         * **/
        fun loadOperationStudyDetail(studyID : String)


        /**
         * 获取运营学习详情缓存的数据
         * **/
        val operationStudyEntity: OperationStudyEntity?
    }




    /**
     * Loading and reading the cached entity are separate calls. The getter does not start a load.
     */
    interface OperationStudyDetailModel{

        /**
         * 加载 运营学习详情
         * @param studyID 运营学习id
         * @param callback 加载数据结果的 回调接口
         * **/
        fun loadOperationStudyDetail(studyID: String, callback: OperationStudyDetailCallback?)

        /**
         * Null until a load has succeeded.
         */
        fun getOperationStudyEntity(): OperationStudyEntity?
    }


    interface OperationStudyDetailCallback{

        /**
         * 加载运营学习详情 成功
         * @param operationStudyEntity 运营学习详情数据
         * **/
        fun loadOperationStudyDetailSuccess(operationStudyEntity : OperationStudyEntity)

        /**
         * 加载 运营学习详情 失败
         * @param msg 运营学习详情 失败的原因
         * **/
        fun loadOperationStudyDetailFailed(msg : String)

        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }

}
