/*
 * Defines the view, presenter, model and callback for an entry application. The model takes the
 * presenter's parameter map plus a nullable callback, whose success and failure methods match the
 * view's, with onComplete added.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 场馆、工作室申请入驻 */
interface ApplyEnterContract {

    interface ApplyEnterView : BaseView {
        fun applyEnterSuccess()

        fun applyEnterFailed(msg: String)
    }

    interface ApplyEnterPresenter {
        fun applyEnter(params: Map<String, String>)
    }

    interface ApplyEnterModel {
        fun applyEnter(params: Map<String, String>, callback: ApplyEnterCallback?)
    }

    interface ApplyEnterCallback {
        fun applyEnterSuccess()

        fun applyEnterFailed(msg: String)

        fun onComplete()
    }
}
