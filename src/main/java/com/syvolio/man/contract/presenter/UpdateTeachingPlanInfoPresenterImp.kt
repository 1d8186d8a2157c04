/*
 * Handles two teaching-plan edits through one model, updating the plan's info and removing a
 * course from it, and reports each outcome to the attached view. init attaches the view, creates
 * the model and builds a single callback. That callback has success and failure methods for each
 * operation plus onComplete, each forwarding to the same-named view method. detachView clears the
 * callback after the base detach.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.UpdateTeachingPlanInfoContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.UpdateTeachingPlanInfoModelImp

class UpdateTeachingPlanInfoPresenterImp(view: UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoView) :
		BasePresenter<UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoView>(),
		UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoPresenter {


	private var model: UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoModel? = null
	var callback: UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoCallback? = null

	init {
		attachView(view)
		this.model = UpdateTeachingPlanInfoModelImp()
		this.callback = object : UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoCallback {
			override fun updateTeachingPlanInfoSuccess() {
				getView().updateTeachingPlanInfoSuccess()
			}

			override fun updateTeachingPlanInfoFailed(msg: String) {
				getView().updateTeachingPlanInfoFailed(msg)
			}

			override fun removeCourseFromTeachingPlanSuccess() {
				getView().removeCourseFromTeachingPlanSuccess()
			}

			override fun removeCourseFromTeachingPlanFailed(msg: String) {
				getView().removeCourseFromTeachingPlanFailed(msg)
			}

			override fun onComplete() {
				getView().onComplete()
			}
		}
	}

	override fun updateTeachingPlanInfo(params: Map<String, String>) {
		model?.updateTeachingPlanInfo(params, callback)
	}

	override fun removeCourseFromTeachingPlan(courseID: String) {
		// Shares the callback with updateTeachingPlanInfo, so the view tells the two results apart
		// only by which method is called.
		model?.removeCourseFromTeachingPlan(courseID, callback)
	}

	override fun detachView() {
		super.detachView()
		callback?.let { callback = null }
	}
}
