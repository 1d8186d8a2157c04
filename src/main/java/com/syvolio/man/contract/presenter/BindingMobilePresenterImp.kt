/*
 * Runs the binding-mobile request by passing the given parameters to the model, with a callback
 * that reports success, a failure message and completion back to the view.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.BindingMobileContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.BindingMobileModelImp

class BindingMobilePresenterImp(view: BindingMobileContract.BindingMobileView) :
        BasePresenter<BindingMobileContract.BindingMobileView>(),
        BindingMobileContract.BindingMobilePresenter {

    private var model: BindingMobileContract.BindingMobileModel? = null

    /**
     * Built in init after attachView, so the view is attached before any result can be relayed;
     * detachView sets it back to null.
     */
    var callback: BindingMobileContract.BindingMobileCallback? = null

    init {
        attachView(view)
        model = BindingMobileModelImp()
        callback = object : BindingMobileContract.BindingMobileCallback {
            override fun bindingMobileSuccess() {
                getView().bindingMobileSuccess()
            }

            override fun bindingMobileFailed(msg: String) {
                getView().bindingMobileFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    /**
     * The parameter map goes to the model unchanged, together with the current callback, which is
     * null after detachView.
     */
    override fun bindingMobile(params: Map<String, String>) {
        model?.bindingMobile(params, callback)
    }

    override fun detachView() {
        super.detachView()
        callback?.apply {
            callback = null
        }
    }

}
