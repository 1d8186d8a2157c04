/*
 * Connects a course-info view to CourseInfoModelImp. loadCourseInfo sends a course ID and the
 * callback to the model, results come back through the callback to getView(), and courseInfoEntity
 * reads the loaded course back from the model. The model is created before the view is attached,
 * and nothing touches the view during construction.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.contract.CourseInfoContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.CourseInfoModelImp

class CourseInfoPresenterImp(view:CourseInfoContract.CourseInfoView):BasePresenter<CourseInfoContract.CourseInfoView>(), CourseInfoContract.CourseInfoPresenter{

    /**
     * Public and mutable, so a caller can swap the model. loadCourseInfo and courseInfoEntity use
     * whichever model is set; while it is null they do nothing or yield null.
     */
    var courseInfoModel:CourseInfoContract.CourseInfoModel?=null
    private var courseInfoCallback:CourseInfoContract.CourseInfoCallback?=null

    init {
        courseInfoModel=CourseInfoModelImp()
        attachView(view)
        courseInfoCallback=object :CourseInfoContract.CourseInfoCallback{
            override fun onComplete() {
                getView().onComplete()
            }

            override fun loadCourseInfoSuccess(courseEntity: CourseEntity) {
                getView().loadCourseInfoSuccess(courseEntity)
            }

            override fun loadCourseInfoFailed(msg: String) {
                getView().loadCourseInfoFailed(msg)
            }
        }
    }

    override fun detachView() {
        super.detachView()
        if(courseInfoCallback!=null){
            courseInfoCallback=null
        }
    }

    override fun loadCourseInfo(courseID: String) {
        courseInfoModel?.loadCourseInfo(courseID, courseInfoCallback)
    }

    override val courseInfoEntity: CourseEntity?
        get() = courseInfoModel?.getCourseInfoEntity()
}
