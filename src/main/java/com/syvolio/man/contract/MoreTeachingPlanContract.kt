/*
 * Groups the roles of loading more teaching plans, with the same shape as the more-material
 * contract. The call takes no arguments or paging, success hands the view a list of
 * TeachingPlanDetailEntity, and failure hands it a message.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.contract.base.BaseView

/** 更多教案 */
interface MoreTeachingPlanContract {

    interface MoreTeachingPlanView : BaseView {
        fun loadMoreTeachingPlanSuccess(teachingPlans: List<TeachingPlanDetailEntity>)

        fun loadMoreTeachingPlanFailed(msg: String)
    }

    interface MoreTeachingPlanPresenter {
        fun loadMoreTeachingPlan()
    }

    interface MoreTeachingPlanModel {
        fun loadMoreTeachingPlan(callback: MoreTeachingPlanCallback?)
    }

    interface MoreTeachingPlanCallback {
        fun loadMoreTeachingPlanSuccess(teachingPlans: List<TeachingPlanDetailEntity>)

        fun loadMoreTeachingPlanFailed(msg: String)

        fun onComplete()
    }
}
