/*
 * Groups the roles of deleting a self-built teaching plan by its ID. It has the same shape as
 * course deletion: the model takes the ID and a DeleteSelfTeachingPlanCallback with success,
 * failure-with-message and onComplete entries.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 删除自建教案 */
interface DeleteSelfTeachingPlanContract {

    interface DeleteSelfTeachingPlanView : BaseView {
        fun deleteSelfTeachingPlanSuccess()

        fun deleteSelfTeachingPlanFailed(msg: String)
    }

    interface DeleteSelfTeachingPlanPresenter {
        fun deleteSelfTeachingPlan(teachingPlanID: String)
    }

    interface DeleteSelfTeachingPlanModel {
        fun deleteSelfTeachingPlan(teachingPlanID: String, callback: DeleteSelfTeachingPlanCallback?)
    }

    interface DeleteSelfTeachingPlanCallback {
        fun deleteSelfTeachingPlanSuccess()

        fun deleteSelfTeachingPlanFailed(msg: String)

        fun onComplete()
    }
}
