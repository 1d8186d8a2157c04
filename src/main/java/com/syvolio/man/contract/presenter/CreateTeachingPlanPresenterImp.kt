/*
 * Connects a teaching-plan creation view to CreateTeachingPlanModelImp. createTeachingPlan passes
 * the form parameters and a callback to the model. The callback relays completion, success or a
 * failure message to getView(), and detachView clears it. Success carries no data, unlike course
 * creation, which returns an ID.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.CreateTeachingPlanContract.CreateTeachingPlanCallback
import com.syvolio.man.contract.CreateTeachingPlanContract.CreateTeachingPlanModel
import com.syvolio.man.contract.CreateTeachingPlanContract.CreateTeachingPlanPresenter
import com.syvolio.man.contract.CreateTeachingPlanContract.CreateTeachingPlanView
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.CreateTeachingPlanModelImp

class CreateTeachingPlanPresenterImp(view:CreateTeachingPlanView):BasePresenter<CreateTeachingPlanView>(),CreateTeachingPlanPresenter{

    private var model: CreateTeachingPlanModel?=null
    var callback:CreateTeachingPlanCallback?=null
    init {
        attachView(view)
        model= CreateTeachingPlanModelImp()
        callback=object :CreateTeachingPlanCallback{
            override fun onComplete() {
                getView().onComplete()
            }

            // No ID or result object comes back here, so the view learns only that the plan was
            // created.
            override fun createTeachingPlanSuccess() {
                getView().createTeachingPlanSuccess()
            }

            override fun createTeachingPlanFailed(msg: String) {
                getView().createTeachingPlanFailed(msg)
            }

        }
    }

    /**
     * The parameters pass to the model unchanged. Once detachView has run, the callback argument
     * is null.
     */
    override fun createTeachingPlan(params: Map<String, String>) {
        model?.createTeachingPlan(params, callback)
    }

    override fun detachView() {
        super.detachView()
        if(callback!=null){
            callback=null
        }
    }
}
