/*
 * Defines the view, presenter, model and callback for a coach application. The model takes the
 * presenter's parameter map plus a nullable callback, whose success and failure methods match the
 * view's, with onComplete added.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 申请教练认证 */
interface ApplyCoachContract {

    interface ApplyCoachView : BaseView {
        fun applyCoachSuccess()

        fun applyCoachFailed(msg: String)
    }

    interface ApplyCoachPresenter {
        fun applyCoach(params: Map<String, String>)
    }

    interface ApplyCoachModel {
        fun applyCoach(params: Map<String, String>, callback: ApplyCoachCallback?)
    }

    interface ApplyCoachCallback {
        fun applyCoachSuccess()

        fun applyCoachFailed(msg: String)

        fun onComplete()
    }
}
