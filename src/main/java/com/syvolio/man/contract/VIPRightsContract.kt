package com.syvolio.man.contract

import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.contract.base.BaseView

/**
 * 会员权益 契约类
 * **/
interface VIPRightsContract{

    /**
     * VIP rights arrive as a UserInfoBean, the same type UserInfoContract loads.
     */
    interface VIPRightsView : BaseView{

        /**
         * 加载VIP权益 成功
         * @param userInfo VIP权益
         * **/
        fun loadVIPRightsSuccess(userInfo : UserInfoBean)


        /**
         * 加载VIP权益 失败
         * @param msg VIP权益 失败 原因
         * **/
        fun loadVIPRightsFailed(msg : String)
    }



    /**
     * Loading and reading the cached rights are separate calls. getVIPRights does not start a
     * request.
     */
    interface VIPRightsPresenter{

        /**
         * 加载VIP权益
         * **/
        fun loadVIPRights()

        /**
         * 获取VIP权益缓存的数据
         * **/
        fun getVIPRights(): UserInfoBean?
    }



    interface VIPRightsModel{

        /**
         * 加载VIP权益
         * @param callback 从服务器获取VIP权益的回调接口
         * **/
        fun loadVIPRights(callback: VIPRightsCallback?)


        /**
         * Null until a load has succeeded.
         */
        fun getVIPRights(): UserInfoBean?

    }


    /**
     * Same result methods as VIPRightsView, plus onComplete.
     */
    interface VIPRightsCallback{

        /**
         * 加载VIP权益 成功
         * @param userInfo VIP权益
         * **/
        fun loadVIPRightsSuccess(userInfo : UserInfoBean)


        /**
         * 加载VIP权益 失败
         * @param msg VIP权益 失败 原因
         * **/
        fun loadVIPRightsFailed(msg : String)


        /**
         * 当加载完成之后的回调接口
         * **/
        fun onComplete()
    }


}
