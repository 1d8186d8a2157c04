/*
 * Requests a page of the user's material list, typed as teaching plan details, from a model and
 * forwards the reply to the view. Construction attaches the view, creates the model, and builds a
 * callback that relays each of its three outcomes to the matching view method.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.MyMaterialListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.MyMaterialListModelImp

class MyMaterialListPresenterImp(view:MyMaterialListContract.MyMaterialView):
        BasePresenter<MyMaterialListContract.MyMaterialView>(),
        MyMaterialListContract.MyMaterialPresenter {

    private var model:MyMaterialListContract.MyMaterialModel?=null
    var callback:MyMaterialListContract.MyMaterialCallback?=null

    init {
        // The view is attached before the callback is built, so each callback method can reach it
        // through getView().
        attachView(view)
        model= MyMaterialListModelImp()
        callback=object :MyMaterialListContract.MyMaterialCallback{
            override fun loadMyMaterialSuccess(materialList: BaseListData<TeachingPlanDetailEntity>) {
                getView().loadMyMaterialSuccess(materialList)
            }

            override fun loadMyMaterialFailed(msg: String) {
                getView().loadMyMaterialFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadMyMaterial(pag: Int) {
        model?.loadMyMaterial(pag,callback)
    }

    override fun detachView() {
        super.detachView()
        if (null!= callback){
            callback=null
        }
    }
}
