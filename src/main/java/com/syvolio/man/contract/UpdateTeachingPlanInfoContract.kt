package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心，教案，更新教案信息 契约类
 * **/
interface UpdateTeachingPlanInfoContract{

    /**
     * Covers two operations, an info update and a course removal. Each has its own success and
     * failure methods.
     */
    interface UpdateTeachingPlanInfoView : BaseView{

        /**
         * 更新教案数据成功
         * **/
        fun updateTeachingPlanInfoSuccess()

        /**
         * 更新教案数据 失败
         * @param msg 数据加载失败的原因
         * **/
        fun updateTeachingPlanInfoFailed(msg : String)

        /**
         * 更新教案数据，删除视频成功
         * **/
        fun removeCourseFromTeachingPlanSuccess()

        /**
         * 更新教案数据，删除视频 失败
         * @param msg 失败的原因
         * **/
        fun removeCourseFromTeachingPlanFailed(msg : String)
    }




    /**
     * removeCourseFromTeachingPlan takes only a course id. The call itself carries no teaching
     * plan id.
     */
    interface UpdateTeachingPlanInfoPresenter{

        /**
         * 更新教案数据
         * @param params 参数
         * **/
        fun updateTeachingPlanInfo(params : Map<String , String>)

        /**
         * 更新教案数据，删除视频
         * @param courseID 视频id
         * **/
        fun removeCourseFromTeachingPlan(courseID : String)
    }



    /**
     * Both operations report through the same UpdateTeachingPlanInfoCallback type. A single
     * implementer must handle results of either operation.
     */
    interface UpdateTeachingPlanInfoModel{
        /**
         * 更新教案数据
         * @param params 参数
         * @param callback 服务器返回数据立即的回调接口
         * **/
        fun updateTeachingPlanInfo(params: Map<String, String>, callback: UpdateTeachingPlanInfoCallback?)

        /**
         * 更新教案数据，删除视频
         * @param courseID 视频id
         * @param callback 服务器返回数据结果的回调
         * **/
        fun removeCourseFromTeachingPlan(courseID: String, callback: UpdateTeachingPlanInfoCallback?)
    }



    /**
     * One parameterless onComplete is shared by the update and the removal, so it cannot tell
     * which operation finished.
     */
    interface UpdateTeachingPlanInfoCallback{

        /**
         * 更新教案数据成功
         * **/
        fun updateTeachingPlanInfoSuccess()

        /**
         * 更新教案数据 失败
         * @param msg 数据加载失败的原因
         * **/
        fun updateTeachingPlanInfoFailed(msg : String)


        /**
         * 更新教案数据，删除视频成功
         * **/
        fun removeCourseFromTeachingPlanSuccess()


        /**
         * 更新教案数据，删除视频 失败
         * @param msg 失败的原因
         * **/
        fun removeCourseFromTeachingPlanFailed(msg : String)

        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }

}
