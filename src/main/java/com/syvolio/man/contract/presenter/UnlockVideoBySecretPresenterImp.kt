/*
 * Sends a secret code to a model to unlock a video and reports the result to the attached view.
 * init attaches the view, creates the model and builds a callback that maps the model's
 * unlockOVideoBySecret results onto the view's loadUnlockOVideoBySecret methods and forwards
 * onComplete as is. detachView clears that callback after the base detach.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.UnlockOperationStudyVideoBySecretContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.UnlockVideoBySecretModelImp

class UnlockVideoBySecretPresenterImp(unlockView: UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretView) : BasePresenter<UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretView>(),
        UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretPresenter {

    /**
     * Public and nullable, so a caller can replace or null it; when null, loadUnlockOVideoBySecret
     * does nothing.
     */
    var unLockModel: UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretModel? = null
    private var unlockCallback: UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretCallback? = null

    init {
        attachView(unlockView)
        this.unLockModel = UnlockVideoBySecretModelImp()
        this.unlockCallback = object : UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretCallback {
            /**
             * 通过秘钥进行解锁属于网球男的课程成功
             */
            override fun unlockOVideoBySecretSuccess() {
                getView().loadUnlockOVideoBySecretSuccess()
            }

            /**
             * 通过秘钥解锁属于网球男的课程失败
             */
            override fun unlockOVideoBySecretFailed(msg: String) {
                getView().loadUnlockOVideoBySecretFailed(msg)
            }

            /**
             * IO 操作完成回调
             */
            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    /**
     * 使用秘钥解锁属于网球男的课程学习视频
     */
    override fun loadUnlockOVideoBySecret(code: String) {
        // The code string is passed unchanged; after detachView the callback argument is null.
        unLockModel?.unlockOVideoBySecret(code, unlockCallback)
    }

    override fun detachView() {
        super.detachView()
        this.unlockCallback = null
    }
}
