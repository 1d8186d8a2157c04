/*
 * Groups the roles of creating a self-built course from a map of form fields. The model takes the
 * map with an AddSelfBuildCourseCallback, whose success carries the new course's ID, and the
 * view's success entry takes that same ID.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 新建自建课程 */
interface CreateCourseContract {

    interface AddSelfBuildCourseView : BaseView {
        /** @param courseID id of the new course */
        fun addSelfBuildCourseSuccess(courseID: String)

        fun addSelfBuildCourseFailed(msg: String)
    }

    interface AddSelfBuildCoursePresenter {
        fun addSelfBuildCourse(params: Map<String, String>)
    }

    interface AddSelfBuildCourseModel {
        fun addSelfBuildCourse(params: Map<String, String>, callback: AddSelfBuildCourseCallback?)
    }

    interface AddSelfBuildCourseCallback {
        fun addSelfBuildCourseSuccess(courseID: String)

        fun addSelfBuildCourseFailed(msg: String)

        fun onComplete()
    }
}
