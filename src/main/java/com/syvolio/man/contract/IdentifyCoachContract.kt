/*
 * Groups the roles of querying coach certification status with no argument. Success delivers both
 * a message and a numeric status, so outcomes such as already being a coach arrive as success, and
 * failure carries only a message.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 查询教练认证状态 */
interface IdentifyCoachContract {

    interface IdentifyCoachView : BaseView {
        /** @param status 0 may apply, 2 shows msg, 3 already a coach */
        fun identifyCoachSuccess(msg: String, status: Int)

        fun identifyCoachFailed(msg: String)
    }

    interface IdentifyCoachPresenter {
        fun identifyCoach()
    }

    interface IdentifyCoachModel {
        fun identifyCoach(callback: IdentifyCoachCallback?)
    }

    interface IdentifyCoachCallback {
        fun identifyCoachSuccess(msg: String, status: Int)

        fun identifyCoachFailed(msg: String)

        fun onComplete()
    }
}
