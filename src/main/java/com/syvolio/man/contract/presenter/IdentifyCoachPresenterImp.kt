/*
 * Asks IdentifyCoachModelImp for the coach-identification result and forwards it to the view
 * through a callback built after the view is attached. Success carries both a message and an
 * integer status, failure only a message, and onComplete is passed through.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.IdentifyCoachContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.IdentifyCoachModelImp

class IdentifyCoachPresenterImp : BasePresenter<IdentifyCoachContract.IdentifyCoachView>, IdentifyCoachContract.IdentifyCoachPresenter {

    private var model: IdentifyCoachContract.IdentifyCoachModel? = null
    var callback: IdentifyCoachContract.IdentifyCoachCallback? = null

    constructor(view: IdentifyCoachContract.IdentifyCoachView) : super(){
        attachView(view)
        model = IdentifyCoachModelImp()
        callback = object : IdentifyCoachContract.IdentifyCoachCallback {
            override fun identifyCoachSuccess(msg: String, status: Int) {
                getView().identifyCoachSuccess(msg, status)
            }

            override fun identifyCoachFailed(msg: String) {
                getView().identifyCoachFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun identifyCoach() {
        model?.identifyCoach(callback)
    }

    /**
     * Clearing the callback means later identifyCoach calls give the model null, while an earlier
     * request keeps its own reference.
     */
    override fun detachView() {
        super.detachView()
        if (callback != null){
            callback = null
        }
    }

}
