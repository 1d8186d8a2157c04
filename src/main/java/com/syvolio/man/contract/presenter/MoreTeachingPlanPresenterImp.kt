/*
 * Relays a request for more teaching plans from the view to a model and routes the model's answer
 * back to the view. The constructor attaches the view, then builds the model and an anonymous
 * callback whose three methods each forward to the matching view method. loadMoreTeachingPlan
 * hands that callback to the model, and detachView drops it.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.contract.MoreTeachingPlanContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.MoreTeachingPlanModelImp

class MoreTeachingPlanPresenterImp(view: MoreTeachingPlanContract.MoreTeachingPlanView):
        BasePresenter<MoreTeachingPlanContract.MoreTeachingPlanView>(),MoreTeachingPlanContract.MoreTeachingPlanPresenter {

    private var model:MoreTeachingPlanContract.MoreTeachingPlanModel?=null
    var callback:MoreTeachingPlanContract.MoreTeachingPlanCallback?=null

    init {
        attachView(view)
        model= MoreTeachingPlanModelImp()
        callback=object :MoreTeachingPlanContract.MoreTeachingPlanCallback{
            override fun loadMoreTeachingPlanSuccess(teachingPlans: List<TeachingPlanDetailEntity>) {
                getView().loadMoreTeachingPlanSuccess(teachingPlans)
            }

            override fun loadMoreTeachingPlanFailed(msg: String) {
                getView().loadMoreTeachingPlanFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadMoreTeachingPlan() {
        // No page number or path is passed, and the success result is a plain List rather than a
        // BaseListData.
        model?.loadMoreTeachingPlan(callback)
    }

    override fun detachView() {
        super.detachView()
        if (null!= callback){
            callback=null
        }
    }
}
