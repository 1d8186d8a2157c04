/*
 * Loads the current user's info through a model and forwards the outcome to the attached view.
 * init attaches the view, creates the model and builds a callback whose three methods call the
 * same-named view methods. detachView clears that callback after the base detach.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.contract.UserInfoContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.UserInfoModelImp

class UserInfoPresenterImp(view: UserInfoContract.UserInfoView) : BasePresenter<UserInfoContract.UserInfoView>(),
        UserInfoContract.UserInfoPresenter {

    private var model: UserInfoContract.UserInfoModel? = null
    var callback: UserInfoContract.UserInfoCallback? = null

    init {
        attachView(view)
        this.model = UserInfoModelImp()
        this.callback = object : UserInfoContract.UserInfoCallback {

            /**
             * 加载网球男的用户信息成功
             */
            override fun loadUserInfoSuccess(userInfo: UserInfoBean) {
                getView().loadUserInfoSuccess(userInfo)
            }

            /**
             * 加载网球男的用户信息失败
             */
            override fun loadUserInfoFailed(msg: String) {
                getView().loadUserInfoFailed(msg)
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
     *  加载当前用户的信息
     */
    override fun loadUserInfo() {
        // The model gets the callback as it stands now, which is null after detachView. The loaded
        // data is read back through userInfo, whose getter asks the model on every access and
        // yields null if the model is null.
        model?.loadUserInfo(callback)
    }

    /**
     * 获取当前用户信息
     */
    override val userInfo: UserInfoBean? get() = model?.getUserInfo()


    override fun detachView() {
        super.detachView()
        this.callback?.let { callback = null }
    }
}
