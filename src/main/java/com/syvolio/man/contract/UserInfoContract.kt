package com.syvolio.man.contract

import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.contract.base.BaseView

interface UserInfoContract{


    /**
     * Loading and reading the cached UserInfoBean are separate calls.
     */
    interface UserInfoModel{

        /**
         * 加载用户信息
         * @param callback 请求用户信息结果的回调接口
         * **/
        fun loadUserInfo(callback: UserInfoCallback?)

        /**
         * Null until a load has succeeded.
         */
        fun getUserInfo(): UserInfoBean?
    }


    /**
     * Same result methods as UserInfoView, plus onComplete.
     */
    interface UserInfoCallback{

        /**
         * 加载用户信息 成功
         * @param userInfo 加载成功后的用户信息
         * **/
        fun loadUserInfoSuccess(userInfo : UserInfoBean)


        /**
         * 加载用户信息 失败
         * @param msg 加载用户信息 失败的原因
         * **/
        fun loadUserInfoFailed(msg : String)


        /**
         * 当加载用户信息结束后的回调
         * **/
        fun onComplete()
    }


    interface UserInfoView : BaseView{

        /**
         * 加载用户信息 成功
         * @param userInfo 加载成功后的用户信息
         * **/
        fun loadUserInfoSuccess(userInfo : UserInfoBean)


        /**
         * 加载用户信息 失败
         * @param msg 加载用户信息 失败的原因
         * **/
        fun loadUserInfoFailed(msg : String)
    }


    /**
     * userInfo exposes the same cached value as the Model getter (null until loaded).
     */
    interface UserInfoPresenter{

        /**
         * 加载用户信息
         * **/
        fun loadUserInfo()

        /**
         * 获取本地缓存的数据
         * **/
        val userInfo: UserInfoBean?
    }

}
