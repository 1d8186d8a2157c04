/*
 * Loads a page of the user's teaching plans through a model and forwards the result to the view.
 * Construction attaches the view and wires up a callback whose methods each call the matching view
 * method. loadTeachingPlan gives the callback to the model along with a path and page, and
 * detachView clears the callback.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.MyTeachingPlanListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.MyTeachingPlanModelImp

class MyTeachingPlanListPresenterImp(view:MyTeachingPlanListContract.MyTeachingPlanListView):
        BasePresenter<MyTeachingPlanListContract.MyTeachingPlanListView>(),MyTeachingPlanListContract.MyTeachingPlanListPresenter {

    private var model:MyTeachingPlanListContract.MyTeachingPlanListModel?=null
    var callback:MyTeachingPlanListContract.MyTeachingPlanListCallback?=null

    init {
        attachView(view)
        // The model is typed by its contract interface, so only this line ties the presenter to a
        // concrete implementation.
        model= MyTeachingPlanModelImp()
        callback=object : MyTeachingPlanListContract.MyTeachingPlanListCallback {

            override fun loadTeachingPlanSuccess(teachingPlans: BaseListData<TeachingPlanDetailEntity>) {
                getView().loadTeachingPlanSuccess(teachingPlans)
            }

            override fun loadTeachingPlanFailed(msg: String) {
                getView().loadTeachingPlanFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadTeachingPlan(path:String,pag:Int) {
        model?.loadTeachingPlan(path,pag,callback)
    }

    override fun detachView() {
        super.detachView()
        if (null!= callback){
            callback=null
        }
    }
}
