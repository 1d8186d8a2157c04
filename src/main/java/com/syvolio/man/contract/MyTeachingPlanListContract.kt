/*
 * Declares a paged load of the user's teaching plans from an endpoint path the caller supplies:
 * the Presenter receives the path and page and the Model takes both plus a Callback. The
 * Callback's success and failure methods match the View's, and only the Callback has onComplete,
 * for ending the refresh state.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.base.BaseView

interface MyTeachingPlanListContract{

    interface MyTeachingPlanListView : BaseView{

        /**
         * 获取我的教案数据成功
         * @param teachingPlans 我的教案数据
         * **/
        fun loadTeachingPlanSuccess(teachingPlans : BaseListData<TeachingPlanDetailEntity>)


        /**
         * 获取我的教案数据失败
         * **/
        fun loadTeachingPlanFailed(msg : String)
    }



    /**
     * Unlike the favourites and material contracts, the endpoint path is a parameter here rather
     * than fixed by the signature.
     */
    interface MyTeachingPlanListPresenter{

        /**
         * 获取我的教案数据(分页获取)
         * @param path 传入的接口地址
         * @param pag 要加载的页数
         * **/
        fun loadTeachingPlan(path : String , pag : Int)

    }



    interface MyTeachingPlanListModel{

        /**
         * 获取我的教案数据(分页获取)
         * @param path 传入的接口地址
         * @param pag 要加载的页数
         * @param callback 获取我的教案数据结果的回调接口
         * **/
        fun loadTeachingPlan(path: String, pag: Int, callback: MyTeachingPlanListCallback?)

    }



    interface MyTeachingPlanListCallback{
        /**
         * 获取我的教案数据成功
         * **/
        fun loadTeachingPlanSuccess(teachingPlans : BaseListData<TeachingPlanDetailEntity>)


        /**
         * 获取我的教案数据失败
         * **/
        fun loadTeachingPlanFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }



}
