/*
 * Defines the view, presenter, model and callback for checking for an update. The presenter call
 * takes no arguments and the model's takes only a nullable callback. Success delivers one
 * CheckForUpdateBean, failure a message, and the callback adds onComplete, which the view lacks.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.bean.CheckForUpdateBean
import com.syvolio.man.contract.base.BaseView

/** 检查版本更新 */
interface CheckForUpdateContract {

    interface CheckForUpdateView : BaseView {
        fun checkForUpdateSuccess(checkForUpdateBean: CheckForUpdateBean)

        fun checkForUpdateFailed(msg: String)
    }

    interface CheckForUpdatePresenter {
        fun checkForUpdate()
    }

    interface CheckForUpdateModel {
        fun checkForUpdate(callback: CheckForUpdateCallback?)
    }

    interface CheckForUpdateCallback {
        fun checkForUpdateSuccess(checkForUpdateBean: CheckForUpdateBean)

        fun checkForUpdateFailed(msg: String)

        fun onComplete()
    }
}
