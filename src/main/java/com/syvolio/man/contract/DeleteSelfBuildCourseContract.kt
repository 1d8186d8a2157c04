/*
 * Groups the roles of deleting a self-built course by its ID. The model takes the ID together with
 * a DeleteSelfBuildCourseCallback, which has entries for success, a failure message, and
 * onComplete.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 删除自建课程 */
interface DeleteSelfBuildCourseContract {

    interface DeleteSelfBuildCourseView : BaseView {
        fun deleteSelfBuildCourseSuccess()

        fun deleteSelfBuildCourseFailed(msg: String)
    }

    interface DeleteSelfBuildCoursePresenter {
        fun deleteSelfBuildCourse(courseID: String)
    }

    interface DeleteSelfBuildCourseModel {
        fun deleteSelfBuildCourse(courseID: String, callback: DeleteSelfBuildCourseCallback?)
    }

    interface DeleteSelfBuildCourseCallback {
        fun deleteSelfBuildCourseSuccess()

        fun deleteSelfBuildCourseFailed(msg: String)

        fun onComplete()
    }
}
