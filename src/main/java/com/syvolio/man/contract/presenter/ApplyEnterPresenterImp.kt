/*
 * Forwards an enter application to the model and routes its results to the view through a
 * callback, which is released when the view detaches.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.ApplyEnterContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.ApplyEnterModelImp

class ApplyEnterPresenterImp(applyEnterView: ApplyEnterContract.ApplyEnterView) :
        BasePresenter<ApplyEnterContract.ApplyEnterView>(),
        ApplyEnterContract.ApplyEnterPresenter {

    /**
     * Created at its declaration, so the model already exists before the init block attaches the
     * view.
     */
    private var applyEnterModel: ApplyEnterContract.ApplyEnterModel? = ApplyEnterModelImp()

    /**
     * Set in init and cleared by detachView; any applyEnter call after that passes null to the
     * model.
     */
    private var applyEnterCallback: ApplyEnterContract.ApplyEnterCallback? = null

    init {
        attachView(applyEnterView)
        applyEnterCallback = object : ApplyEnterContract.ApplyEnterCallback {
            override fun applyEnterSuccess() {
                getView().applyEnterSuccess()
            }

            override fun applyEnterFailed(msg: String) {
                getView().applyEnterFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun applyEnter(params: Map<String, String>) {
        applyEnterModel?.applyEnter(params, applyEnterCallback)
    }

    override fun detachView() {
        super.detachView()
        applyEnterCallback?.apply {
            applyEnterCallback = null
        }
    }

}
