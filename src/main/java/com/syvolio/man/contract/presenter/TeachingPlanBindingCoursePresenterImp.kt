/*
 * Relays a course-binding request from a view to a model and routes the model's result back to
 * that view. The constructor attaches the view, creates the model and builds a callback whose
 * three methods each forward to the matching method on getView(). teachingPlanBindingCourse hands
 * its params and that callback to the model. After detachView the callback is null, so a request
 * made then reaches the model with no callback.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.TeachingPlanBindingCourseContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.TeachingPlanBindingCourseModelImp

class TeachingPlanBindingCoursePresenterImp(view: TeachingPlanBindingCourseContract.TeachingPlanBindingCourseView) :
        BasePresenter<TeachingPlanBindingCourseContract.TeachingPlanBindingCourseView>(),
        TeachingPlanBindingCourseContract.TeachingPlanBindingCoursePresenter {

    private var model: TeachingPlanBindingCourseContract.TeachingPlanBindingCourseModel? = null
    var callback: TeachingPlanBindingCourseContract.TeachingPlanBindingCourseCallback? = null

    init {
        attachView(view)
        this.model = TeachingPlanBindingCourseModelImp()
        this.callback = object : TeachingPlanBindingCourseContract.TeachingPlanBindingCourseCallback {
            /**
             * 绑定课程成功回调
             */
            override fun teachingPlanBindingCourseSuccess() {
                getView().teachingPlanBindingCourseSuccess()
            }

            /**
             * 绑定课程失败回调
             */
            override fun teachingPlanBindingCourseFailed(msg: String) {
                getView().teachingPlanBindingCourseFailed(msg)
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
     * 进行课程绑定
     */
    override fun teachingPlanBindingCourse(params: Map<String, String>) {
        // params go to the model unchanged, and a null model makes this call do nothing.
        model?.teachingPlanBindingCourse(params, callback)
    }

    /**
     * 解除视图绑定并释放回调
     */
    override fun detachView() {
        super.detachView()
        callback?.let { callback = null }
    }
}
