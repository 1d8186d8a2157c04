/*
 * Groups the roles of creating a self-built teaching plan from a map of fields. Unlike course
 * creation, success carries no ID, so the view only learns that it worked or gets a failure
 * message.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 新建自建教案 */
interface CreateTeachingPlanContract {

    interface CreateTeachingPlanView : BaseView {
        fun createTeachingPlanSuccess()

        fun createTeachingPlanFailed(msg: String)
    }

    interface CreateTeachingPlanPresenter {
        fun createTeachingPlan(params: Map<String, String>)
    }

    interface CreateTeachingPlanModel {
        fun createTeachingPlan(params: Map<String, String>, callback: CreateTeachingPlanCallback?)
    }

    interface CreateTeachingPlanCallback {
        fun createTeachingPlanSuccess()

        fun createTeachingPlanFailed(msg: String)

        fun onComplete()
    }
}
