package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/**
 * 绑定课程到教案中的接口契约类
 * **/
interface TeachingPlanBindingCourseContract{

    /**
     * Binding success carries no data, so the screen learns nothing about the updated teaching
     * plan from this call.
     */
    interface TeachingPlanBindingCourseView : BaseView{

        /**
         * 绑定课程到教案中，成功
         * **/
        fun teachingPlanBindingCourseSuccess()

        /**
         * 绑定课程到教案中 失败
         * @param msg 绑定课程到教案 失败的原因
         * **/
        fun teachingPlanBindingCourseFailed(msg : String)
    }



    /**
     * The course and teaching plan are identified only through entries in the String map. No
     * dedicated id parameters exist.
     */
    interface TeachingPlanBindingCoursePresenter{

        /**
         * 绑定课程到教案中
         * @param params 请求参数
         * **/
        fun teachingPlanBindingCourse(params: Map<String, String>)
    }



    interface TeachingPlanBindingCourseModel{

        /**
         * 绑定课程到教案中
         * @param params 请求参数
         * @param callback 从服务器获取数据后的接口回调
         * **/
        fun teachingPlanBindingCourse(params: Map<String, String>, callback: TeachingPlanBindingCourseCallback?)

    }


    /**
     * Same two result methods as the View, plus onComplete.
     */
    interface TeachingPlanBindingCourseCallback{

        /**
         * 绑定课程到教案中，成功
         * **/
        fun teachingPlanBindingCourseSuccess()

        /**
         * 绑定课程到教案中 失败
         * @param msg 绑定课程到教案 失败的原因
         * **/
        fun teachingPlanBindingCourseFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }
}
