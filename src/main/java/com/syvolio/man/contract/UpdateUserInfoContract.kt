package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/**
 * 更新用户信息的契约类
 * **/
interface UpdateUserInfoContract{

    /**
     * The fields to change travel as a String map. Success returns no updated user data.
     */
    interface UpdateUserInfoModel{
        /**
         * 更新用户信息接口
         * @param params 更新个人信息的参数
         * @param callback 更新用户信息 的 回调接口
         * **/
        fun updateUserInfo(params: Map<String, String>, callback: UpdateUserInfoCallback?)
    }


    /**
     * Same two result methods as UpdateUserInfoView, plus onComplete.
     */
    interface UpdateUserInfoCallback{
        /**
         * 更新用户信息成功
         * **/
        fun updateUserInfoSuccess()


        /**
         * 更新用户信息失败
         * @param msg 更新用户信息失败的原因
         * **/
        fun updateUserInfoFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }



    interface UpdateUserInfoView : BaseView{

        /**
         * 更新用户信息成功
         * **/
        fun updateUserInfoSuccess()


        /**
         * 更新用户信息失败
         * @param msg 更新用户信息失败的原因
         * **/
        fun updateUserInfoFailed(msg : String)
    }


    /**
     * Same map input as the Model call, without a callback.
     */
    interface UpdateUserInfoPresenter{

        /**
         * 更新用户信息
         * @param params 更新用户信息的参数
         * **/
        fun updateUserInfo(params: Map<String, String>)

    }
}
