/*
 * Groups the roles of loading one page of the user's courses, where the path picks which list is
 * read. Success returns a BaseListData page, so the view can append its rows and use its total
 * page count to decide whether to offer more.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.contract.base.BaseView

/** 我的课程（自建、已购） */
interface MyCourseContract {

    interface MyCourseView : BaseView {
        fun loadMyCourseSuccess(courses: BaseListData<CourseEntity>)

        fun loadMyCourseFailed(msg: String)
    }

    interface MyCoursePresenter {
        /** @param path the list path (self-built or purchased); @param pag 1-based page */
        fun loadMyCourse(path: String, pag: Int)
    }

    interface MyCourseModel {
        fun loadMyCourse(path: String, pag: Int, callback: MyCourseCallback?)
    }

    interface MyCourseCallback {
        fun loadMyCourseSuccess(courses: BaseListData<CourseEntity>)

        fun loadMyCourseFailed(msg: String)

        fun onComplete()
    }
}
