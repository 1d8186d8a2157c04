/*
 * Groups the roles of loading one course's details by course ID. The model takes the ID and a
 * CourseInfoCallback, and the view gets the CourseEntity on success or a message on failure. Both
 * the model and the presenter also expose the last loaded course for later reads.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.contract.base.BaseView

/** 课程详情 */
interface CourseInfoContract {

    interface CourseInfoView : BaseView {
        fun loadCourseInfoSuccess(courseEntity: CourseEntity)

        fun loadCourseInfoFailed(msg: String)
    }

    interface CourseInfoPresenter {
        fun loadCourseInfo(courseID: String)

        /** The last loaded course; null before the first success. */
        val courseInfoEntity: CourseEntity?
    }

    interface CourseInfoModel {
        fun loadCourseInfo(courseID: String, callback: CourseInfoCallback?)

        fun getCourseInfoEntity(): CourseEntity?
    }

    interface CourseInfoCallback {
        fun loadCourseInfoSuccess(courseEntity: CourseEntity)

        fun loadCourseInfoFailed(msg: String)

        fun onComplete()
    }
}
