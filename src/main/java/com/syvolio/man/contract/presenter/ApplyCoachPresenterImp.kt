/*
 * Sends a coach application through the model and relays success, failure text and completion to
 * the view through a callback built in init.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.ApplyCoachContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.ApplyCoachModelImp

class ApplyCoachPresenterImp(view: ApplyCoachContract.ApplyCoachView) :
        BasePresenter<ApplyCoachContract.ApplyCoachView>(), ApplyCoachContract.ApplyCoachPresenter{

    private var model: ApplyCoachContract.ApplyCoachModel? =  null

    /**
     * Nullable so that detachView can drop it; after detaching, applyCoach hands the model a null
     * callback instead of this relay.
     */
    var callback: ApplyCoachContract.ApplyCoachCallback? = null

    init {
        attachView(view)
        model = ApplyCoachModelImp()
        callback = object : ApplyCoachContract.ApplyCoachCallback {
            override fun applyCoachSuccess() {
                getView().applyCoachSuccess()
            }

            override fun applyCoachFailed(msg: String) {
                getView().applyCoachFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun applyCoach(params: Map<String, String>) {
        model?.applyCoach(params,callback)
    }

    override fun detachView() {
        super.detachView()
        // The apply block runs only when a callback exists; the effect is the same as assigning
        // null directly.
        callback?.apply {
            callback = null
        }
    }

}
