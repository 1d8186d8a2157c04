package com.syvolio.man.contract

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心，教案详情 契约类
 * **/
interface TeachingPlanDetailContract{

    /**
     * Implemented by the screen. Both methods share names and types with
     * TeachingPlanDetailCallback.
     */
    interface TeachingPlanDetailView : BaseView{

        /**
         * 加载教案详情数据成功
         * @param data 教案详情数据
         * **/
        fun loadTeachingPlanDetailSuccess(data : TeachingPlanDetailEntity)


        /**
         * 加载教案详情数据失败
         * @param msg 加载失败的原因
         * **/
        fun loadTeachingPlanDetailFailed(msg : String)
    }




    /**
     * Loading and reading the cached entity are separate calls. getTeachingPlanEntity does not
     * start a request.
     */
    interface TeachingPlanDetailPresenter{

        /**
         * 加载教案详情数据
         * @param teachingPlanID 教案id
         * **/
        fun loadTeachingPlanDetail(teachingPlanID : String)

        /**
         * 获取缓存的数据
         * **/
        fun getTeachingPlanEntity(): TeachingPlanDetailEntity?

    }



    /**
     * getTeachingPlanEntity returns null until a load has succeeded.
     */
    interface TeachingPlanDetailModel{

        /**
         * 加载教案详情
         * @param teachingPlanID 教案id
         * @param callback     加载教案详情数据的回调接口
         * **/
        fun loadTeachingPlanDetail(teachingPlanID: String, callback: TeachingPlanDetailCallback?)


        /**
         * 获取缓存的数据
         * **/
        fun getTeachingPlanEntity(): TeachingPlanDetailEntity?
    }


    /**
     * Same result methods as TeachingPlanDetailView, plus onComplete.
     */
    interface TeachingPlanDetailCallback{
        /**
         * 加载教案详情数据成功
         * @param data 教案详情数据
         * **/
        fun loadTeachingPlanDetailSuccess(data : TeachingPlanDetailEntity)


        /**
         * 加载教案详情数据失败
         * @param msg 加载失败的原因
         * **/
        fun loadTeachingPlanDetailFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }

}
