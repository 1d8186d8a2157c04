/*
 * Declares an unpaged load of the VIP rights introduction, delivered as a HomeEntity: the
 * Presenter takes no arguments, the Model fetches with a Callback, and the View receives matching
 * success and failure methods.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.HomeEntity
import com.syvolio.man.contract.base.BaseView

/**
 * VIP权益介绍 契约类
 * **/
interface VIPIntroductionContract{

    interface VIPIntroductionView : BaseView{

        /**
         * 获取VIP权益介绍数据成功
         * @param data VIP权益介绍数据
         * **/
        fun loadVIPIntroductionDataSuccess(data: HomeEntity)

        /**
         * 获取VIP权益介绍数据失败
         * @param msg 获取数据失败的原因
         * **/
        fun loadVIPIntroductionFailed(msg : String)
    }



    interface VIPIntroductionPresenter{

        /**
         * 获取VIP权益介绍数据
         * **/
        fun loadVIPIntroductionData()

    }


    interface VIPIntroductionModel{

        /**
         * 获取VIP权益介绍数据
         * @param callback 从服务器获取VIP权益数据后的回调接口
         * **/
        fun loadVIPIntroductionData(callback: VIPIntroductionCallback?)

    }



    /**
     * Matches the View's method names exactly, including a failure method without Data in its
     * name, and adds onComplete for ending the loading state.
     */
    interface VIPIntroductionCallback{

        /**
         * 获取VIP权益介绍数据成功
         * @param data VIP权益介绍数据
         * **/
        fun loadVIPIntroductionDataSuccess(data : HomeEntity)

        /**
         * 获取VIP权益介绍数据失败
         * **/
        fun loadVIPIntroductionFailed(msg : String)




        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }
}
