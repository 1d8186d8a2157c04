package com.syvolio.man.contract

import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心的招聘详情 契约类
 * **/
interface RecruitDetailContract{

    /**
     * Implemented by the screen. Both methods share names and parameter types with
     * RecruitDetailCallback.
     */
    interface RecruitDetailView : BaseView{

        /**
         * 加载招聘详情数据成功
         * @param recruitBean 招聘详情
         * **/
        fun loadRecruitDetailSuccess(recruitBean : RecruitBean)


        /**
         * 加载招聘详情数据失败
         * @param msg 数据加载失败的原因
         * **/
        fun loadRecruitDetailFailed(msg : String)
    }


    /**
     * Loading and reading the cached RecruitBean are separate calls. The getter does not start a
     * request.
     */
    interface RecruitDetailPresenter{

        /**
         * 加载招聘详情数据
         * @param recruitID 招聘详情id
         * **/
        fun loadRecruitDetail(recruitID : String )

        /**
         * 获取缓存的招聘详情数据
         * **/
        val recruitData: RecruitBean?
    }



    /**
     * getRecruitData returns null until a load has succeeded.
     */
    interface RecruitDetailModel{
        /**
         * 加载 招聘详情数据
         * @param recruitID 招聘详情ID
         * @param callback 从服务器加载招聘详情数据后的回调接口
         * **/
        fun loadRecruitDetail(recruitID: String, callback: RecruitDetailCallback?)


        /**
         * 获取从服务器加载的数据的缓存的数据
         * **/
        fun getRecruitData(): RecruitBean?
    }


    /**
     * Same result methods as the View, plus onComplete, which has no View counterpart.
     */
    interface RecruitDetailCallback{

        /**
         * 加载招聘详情数据成功
         * @param recruitBean 招聘详情
         * **/
        fun loadRecruitDetailSuccess(recruitBean: RecruitBean)


        /**
         * 加载招聘详情数据失败
         * @param msg 数据加载失败的原因
         * **/
        fun loadRecruitDetailFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }
}
