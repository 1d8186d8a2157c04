/*
 * Groups the roles of editing a self-built course: its info, its steps (add, update, delete) and
 * the videos linked to steps (add, delete). Each operation has its own success and failure pair on
 * both the view and the single EditCourseCallback. One callback object can therefore serve all six
 * model calls, but its lone onComplete does not say which call finished.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 编辑自建课程：课程信息、步骤和步骤视频 */
interface EditCourseContract {

    interface EditCourseView : BaseView {
        fun updateCourseInfoSuccess()

        fun updateCourseInfoFailed(msg: String)

        fun addCourseStepSuccess()

        fun addCourseStepFailed(msg: String)

        fun updateCourseStepInfoSuccess()

        fun updateCourseStepInfoFailed(msg: String)

        fun deleteCourseStepSuccess()

        fun deleteCourseStepFailed(msg: String)

        fun addStepVideoSuccess()

        fun addStepVideoFailed(msg: String)

        fun deleteStepVideoSuccess()

        fun deleteStepVideoFailed(msg: String)
    }

    interface EditCoursePresenter {
        /**
         * The presenter takes MutableMap while the model takes read-only Map, so the presenter may
         * add fields before handing the map on. Any MutableMap is accepted where a Map is
         * expected.
         */
        fun updateCourseInfo(params: MutableMap<String, String>)

        fun addCourseStep(params: MutableMap<String, String>)

        fun updateCourseStepInfo(params: MutableMap<String, String>)

        fun deleteCourseStep(stepID: String)

        fun addStepVideo(params: MutableMap<String, String>)

        /** @param id the step-video link id */
        fun deleteStepVideo(id: String)
    }

    interface EditCourseModel {
        fun updateCourseInfo(params: Map<String, String>, callback: EditCourseCallback?)

        fun addCourseStep(params: Map<String, String>, callback: EditCourseCallback?)

        fun updateCourseStepInfo(params: Map<String, String>, callback: EditCourseCallback?)

        /**
         * Steps and step videos are removed by ID alone, while additions and updates carry a field
         * map.
         */
        fun deleteCourseStep(stepID: String, callback: EditCourseCallback?)

        fun addStepVideo(params: Map<String, String>, callback: EditCourseCallback?)

        fun deleteStepVideo(id: String, callback: EditCourseCallback?)
    }

    interface EditCourseCallback {
        fun updateCourseInfoSuccess()

        fun updateCourseInfoFailed(msg: String)

        fun addCourseStepSuccess()

        fun addCourseStepFailed(msg: String)

        fun updateCourseStepInfoSuccess()

        fun updateCourseStepInfoFailed(msg: String)

        fun deleteCourseStepSuccess()

        fun deleteCourseStepFailed(msg: String)

        fun addStepVideoSuccess()

        fun addStepVideoFailed(msg: String)

        fun deleteStepVideoSuccess()

        fun deleteStepVideoFailed(msg: String)

        fun onComplete()
    }
}
