/*
 * Connects a view for deleting a self-made teaching plan to DeleteSelfTeachingPlanModelImp.
 * deleteSelfTeachingPlan hands a plan ID and the callback to the model, and the callback relays
 * success, a failure message or completion to getView(). detachView clears the callback, so a
 * deletion requested afterwards reaches the model with a null callback.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.DeleteSelfTeachingPlanContract.DeleteSelfTeachingPlanCallback
import com.syvolio.man.contract.DeleteSelfTeachingPlanContract.DeleteSelfTeachingPlanModel
import com.syvolio.man.contract.DeleteSelfTeachingPlanContract.DeleteSelfTeachingPlanPresenter
import com.syvolio.man.contract.DeleteSelfTeachingPlanContract.DeleteSelfTeachingPlanView
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.DeleteSelfTeachingPlanModelImp

class DeleteSelfTeachingPlanPresenterImp(view:DeleteSelfTeachingPlanView):BasePresenter<DeleteSelfTeachingPlanView>(),DeleteSelfTeachingPlanPresenter{

    private var model: DeleteSelfTeachingPlanModel?=null
    /**
     * Public and nullable. Clearing it in detachView only affects calls made afterwards, not a
     * callback the model already received.
     */
    var callback:DeleteSelfTeachingPlanCallback?=null

    init {
        attachView(view)
        model= DeleteSelfTeachingPlanModelImp()
        callback=object :DeleteSelfTeachingPlanCallback{
            override fun deleteSelfTeachingPlanSuccess() {
                getView().deleteSelfTeachingPlanSuccess()
            }

            override fun deleteSelfTeachingPlanFailed(msg: String) {
                getView().deleteSelfTeachingPlanFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun detachView() {
        super.detachView()
        if(callback!=null){
            callback=null
        }
    }

    /**
     * The plan ID is passed unchanged with no checks here; the model decides how an empty or
     * unknown ID is handled.
     */
    override fun deleteSelfTeachingPlan(teachingPlanID: String) {
        model?.deleteSelfTeachingPlan(teachingPlanID, callback)
    }
}
