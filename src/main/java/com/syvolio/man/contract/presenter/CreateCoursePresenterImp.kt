/*
 * Connects a course-creation view to CreateCourseModelImp. addSelfBuildCourse hands the form
 * parameters and a callback to the model, and the callback forwards the ID of the new course, a
 * failure message or the completion signal to getView().
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.CreateCourseContract.AddSelfBuildCourseCallback
import com.syvolio.man.contract.CreateCourseContract.AddSelfBuildCourseModel
import com.syvolio.man.contract.CreateCourseContract.AddSelfBuildCoursePresenter
import com.syvolio.man.contract.CreateCourseContract.AddSelfBuildCourseView
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.CreateCourseModelImp

class CreateCoursePresenterImp(view:AddSelfBuildCourseView):BasePresenter<AddSelfBuildCourseView>(),AddSelfBuildCoursePresenter{

    private var model: AddSelfBuildCourseModel?=null
    var callback:AddSelfBuildCourseCallback?=null
    init {
        attachView(view)
        model= CreateCourseModelImp()
        callback=object :AddSelfBuildCourseCallback{

            // The courseID is whatever the model reports for the course it created, passed to the
            // view unchanged.
            override fun addSelfBuildCourseSuccess(courseID:String) {
                getView().addSelfBuildCourseSuccess(courseID)
            }

            override fun addSelfBuildCourseFailed(msg: String) {
                getView().addSelfBuildCourseFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }

        }
    }

    /**
     * The map goes to the model as is, with no checks here. After detachView the callback argument
     * is null.
     */
    override fun addSelfBuildCourse(params: Map<String, String>) {
        model?.addSelfBuildCourse(params, callback)
    }

    override fun detachView() {
        super.detachView()
        if(callback!=null){
            callback=null
        }
    }
}
