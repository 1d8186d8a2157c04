/*
 * Defines the view, presenter, model and callback for binding a mobile number. The model takes the
 * presenter's parameter map plus a nullable callback, whose success and failure methods match the
 * view's, with onComplete added.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 绑定手机号 */
interface BindingMobileContract {

    interface BindingMobileView : BaseView {
        fun bindingMobileSuccess()

        fun bindingMobileFailed(msg: String)
    }

    interface BindingMobilePresenter {
        fun bindingMobile(params: Map<String, String>)
    }

    interface BindingMobileModel {
        fun bindingMobile(params: Map<String, String>, callback: BindingMobileCallback?)
    }

    interface BindingMobileCallback {
        fun bindingMobileSuccess()

        fun bindingMobileFailed(msg: String)

        fun onComplete()
    }
}
