/*
 * Forwards course-editing requests from the view to an EditCourseInfoModelImp and relays each
 * outcome back to the view through one shared callback object. The constructor attaches the view
 * first and only then builds the model and the callback, so every relay inside the callback calls
 * getView() on a view attached before any request can be made. Each of the six request methods
 * passes its arguments plus the callback to the model method of the same name. Each success or
 * failure maps one-to-one onto the view method of the same name.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.EditCourseContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.EditCourseInfoModelImp

/**
 * 编辑运动计划的实现
 */

class EditCourseInfoPresenterImp : BasePresenter<EditCourseContract.EditCourseView>, EditCourseContract.EditCoursePresenter {

    /**
     * Public and replaceable from outside; every request goes through the safe call, so if this is
     * set to null the requests silently do nothing.
     */
    var model: EditCourseContract.EditCourseModel? = null
    private var callback: EditCourseContract.EditCourseCallback? = null

    constructor(view: EditCourseContract.EditCourseView) : super() {
        attachView(view)
        model = EditCourseInfoModelImp()
        callback = object : EditCourseContract.EditCourseCallback {

            override fun updateCourseInfoSuccess() {
                getView().updateCourseInfoSuccess()
            }

            override fun updateCourseInfoFailed(msg: String) {
                getView().updateCourseInfoFailed(msg)
            }

            override fun addCourseStepSuccess() {
                getView().addCourseStepSuccess()
            }

            override fun addCourseStepFailed(msg: String) {
                getView().addCourseStepFailed(msg)
            }

            override fun updateCourseStepInfoSuccess() {
                getView().updateCourseStepInfoSuccess()
            }

            override fun updateCourseStepInfoFailed(msg: String) {
                getView().updateCourseStepInfoFailed(msg)
            }

            override fun deleteCourseStepSuccess() {
                getView().deleteCourseStepSuccess()
            }

            override fun deleteCourseStepFailed(msg: String) {
                getView().deleteCourseStepFailed(msg)
            }

            override fun addStepVideoSuccess() {
                getView().addStepVideoSuccess()
            }

            override fun addStepVideoFailed(msg: String) {
                getView().addStepVideoFailed(msg)
            }

            override fun deleteStepVideoSuccess() {
                getView().deleteStepVideoSuccess()
            }

            override fun deleteStepVideoFailed(msg: String) {
                getView().deleteStepVideoFailed(msg)
            }

            // Does nothing, so the view gets no completion signal from this presenter, only the
            // per-operation success or failure calls.
            override fun onComplete() {

            }
        }
    }

    override fun updateCourseInfo(params: MutableMap<String, String>) {
        model?.updateCourseInfo(params, callback)
    }

    override fun addCourseStep(params: MutableMap<String, String>) {
        model?.addCourseStep(params, callback)
    }

    override fun updateCourseStepInfo(params: MutableMap<String, String>) {
        model?.updateCourseStepInfo(params, callback)
    }

    override fun deleteCourseStep(stepID: String) {
        model?.deleteCourseStep(stepID, callback)
    }

    override fun addStepVideo(params: MutableMap<String, String>) {
        model?.addStepVideo(params, callback)
    }

    override fun deleteStepVideo(id: String) {
        model?.deleteStepVideo(id, callback)
    }

    /**
     * Nulling the field only affects later requests, which then hand the model a null callback; a
     * callback already passed to the model for an in-flight request is still referenced there.
     */
    override fun detachView() {
        super.detachView()
        if (callback != null){
            callback = null
        }
    }

}
