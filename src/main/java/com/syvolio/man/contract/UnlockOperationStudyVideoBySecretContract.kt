package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/**
 * 掌上教练，解锁学习视频 契约类
 * **/
interface UnlockOperationStudyVideoBySecretContract{

    interface UnlockOVideoBySecretView : BaseView{

        /**
         * 解锁学习视频成功
         * **/
        fun loadUnlockOVideoBySecretSuccess()

        /**
         * 解锁学习视频失败
         * @param msg 解锁视频失败的原因
         * **/
        fun loadUnlockOVideoBySecretFailed(msg : String)
    }


    /**
     * Method names differ between layers. The Presenter uses loadUnlockOVideoBySecret and the
     * Model uses unlockOVideoBySecret, so forwarding code must map the names.
     */
    interface UnlockOVideoBySecretPresenter{

        /**
         * 解锁学习视频
         * @param code 解锁密码
         * **/
        fun loadUnlockOVideoBySecret(code : String)
    }



    interface UnlockOVideoBySecretModel{

        /**
         * 解锁学习视频
         * @param code 解锁密码
         * @param callback 解锁学习视频的回调接口
         * **/
        fun unlockOVideoBySecret(code: String, callback: UnlockOVideoBySecretCallback?)

    }


    /**
     * Callback names drop the "load" prefix used by UnlockOVideoBySecretView. Success carries no
     * data about the unlocked video.
     */
    interface UnlockOVideoBySecretCallback{
        /**
         * 解锁学习视频成功
         * **/
        fun unlockOVideoBySecretSuccess()

        /**
         * 解锁学习视频失败
         * @param msg 解锁视频失败的原因
         * **/
        fun unlockOVideoBySecretFailed(msg : String)

        /**
         * 当加载数据完成之后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }

}
