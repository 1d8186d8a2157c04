package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心，教案，视频排序 契约类
 * **/
interface SortCourseContract{

    /**
     * Success carries no data, so any new order has to come from the caller's own state or a
     * reload.
     */
    interface SortCourseView : BaseView{

        /**
         * 对教案中的视频进行排序成功
         * **/
        fun sortCourseSuccess()

        /**
         * 对 教案中的视频进行排序 失败
         * @param msg 数据加载失败的原因
         * **/
        fun sortCourseFailed(msg : String)
    }




    interface SortCoursePresenter{

        /**
         * 对 教案中的视频进行排序
         * @param params 参数
         * **/
        fun sortCourse(params : Map<String , String>)
    }



    /**
     * Parameters are passed as a String map, so the sort positions must be encoded as text.
     */
    interface SortCourseModel{
        /**
         * 对教案中的视频进行排序
         * @param params 参数
         * @param callback 服务器返回数据立即的回调接口
         * **/
        fun sortCourse(params: Map<String, String>, callback: SortCourseCallback?)

    }



    /**
     * Same result methods as SortCourseView, plus onComplete.
     */
    interface SortCourseCallback{

        /**
         *  对教案中的视频进行排序 成功
         * **/
        fun sortCourseSuccess()

        /**
         * 对 教案中的视频进行排序 失败
         * @param msg 数据加载失败的原因
         * **/
        fun sortCourseFailed(msg : String)



        /**
         * 当数据加载完成后去结束进度条，刷新界面
         * **/
        fun onComplete()
    }

}
