/*
 * Submits user-info changes to a model and reports success, failure and completion to the attached
 * view. init attaches the view, creates the model and builds a callback whose methods each forward
 * to the same-named view method. updateUserInfo passes its params and that callback to the model.
 * detachView clears the callback after the base detach, so later calls send a null callback.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.UpdateUserInfoContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.UpdateUserInfoModelImp

class UpdateUserInfoPresenterImp(view: UpdateUserInfoContract.UpdateUserInfoView)
	: BasePresenter<UpdateUserInfoContract.UpdateUserInfoView>(),
		UpdateUserInfoContract.UpdateUserInfoPresenter {

	private var model: UpdateUserInfoContract.UpdateUserInfoModel? = null
	var callback: UpdateUserInfoContract.UpdateUserInfoCallback? = null

	init {
		attachView(view)
		this.model = UpdateUserInfoModelImp()
		this.callback = object : UpdateUserInfoContract.UpdateUserInfoCallback {
			/**
			 * 更新网球男的用户信息成功
			 */
			override fun updateUserInfoSuccess() {
				getView().updateUserInfoSuccess()
			}

			/**
			 * 更新网球男的用户信息失败
			 */
			override fun updateUserInfoFailed(msg: String) {
				getView().updateUserInfoFailed(msg)
			}

			/**
			 * IO 操作完成回调
			 */
			override fun onComplete() {
				getView().onComplete()
			}

		}
	}

	override fun updateUserInfo(params: Map<String, String>) {
		model?.updateUserInfo(params, callback)
	}

	override fun detachView() {
		super.detachView()
		callback?.let { callback = null }
	}
}
