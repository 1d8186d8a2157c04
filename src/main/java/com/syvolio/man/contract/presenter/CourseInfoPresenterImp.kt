package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.contract.CourseInfoContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.CourseInfoModelImp

/**
 * Loads one course by ID and passes success, failure and completion to the attached view. The
 * loaded entity is read back from the model.
 */
class CourseInfoPresenterImp(planView:CourseInfoContract.CourseInfoView):BasePresenter<CourseInfoContract.CourseInfoView>(), CourseInfoContract.CourseInfoPresenter{

    var courseInfoModel:CourseInfoContract.CourseInfoModel?=null
    private var teachingPlanDetailCallback:CourseInfoContract.CourseInfoCallback?=null

    /**
     * Here the model is created before attachView. The callback calls getView() only when invoked,
     * so this order does not affect it.
     */
    init {
        courseInfoModel=CourseInfoModelImp()
        attachView(planView)
        teachingPlanDetailCallback=object :CourseInfoContract.CourseInfoCallback{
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

    /**
     * After this, loadCourseInfo still calls the model but passes a null callback.
     */
    override fun detachView() {
        super.detachView()
        if(teachingPlanDetailCallback!=null){
            teachingPlanDetailCallback=null
        }
    }

    override fun loadCourseInfo(courseID: String) {
        courseInfoModel?.loadCourseInfo(courseID, teachingPlanDetailCallback)
    }

    override val courseInfoEntity: CourseEntity?
        get() = courseInfoModel?.getCourseInfoEntity()
}
