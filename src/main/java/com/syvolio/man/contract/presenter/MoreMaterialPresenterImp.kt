/*
 * Fetches the list of other materials viewed by people who viewed a material, via
 * MoreMaterialModelImp. It forwards the list, the failure message or completion to the view
 * through a callback created after the view is attached.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.contract.MoreMaterialContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.MoreMaterialModelImp

/**
 * 获取看了宣传资料的人都还看了什么 presenter 的实现类
 */

class MoreMaterialPresenterImp : BasePresenter<MoreMaterialContract.MoreMaterialView>, MoreMaterialContract.MoreMaterialPresenter {

    private var model: MoreMaterialContract.MoreMaterialModel? = null
    var callback: MoreMaterialContract.MoreMaterialCallback? = null

    constructor(view: MoreMaterialContract.MoreMaterialView) : super(){
        attachView(view)
        model = MoreMaterialModelImp()
        callback = object : MoreMaterialContract.MoreMaterialCallback {
            override fun loadMoreMaterialSuccess(materialBeans: List<TeachingPlanDetailEntity>) {
                getView().loadMoreMaterialSuccess(materialBeans)
            }

            override fun loadMoreMaterialFailed(msg: String) {
                getView().loadMoreMaterialFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }

    }


    /**
     * Passes no material ID; which related list is loaded is left to the model.
     */
    override fun loadMoreMaterial() {
        model?.loadMoreMaterial(callback)
    }

    /**
     * The callback is cleared after the base detach, so requests made later send the model null.
     */
    override fun detachView() {
        super.detachView()
        if(callback != null){
            callback = null
        }
    }

}
