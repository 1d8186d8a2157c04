/*
 * Loads the detail of one promotional material by product ID through MaterialDetailModelImp and
 * relays the TeachingPlanDetailEntity, the failure message or completion to the view. Besides that
 * callback path, getMaterialDetailData synchronously reads whatever the model currently holds.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.contract.MaterialDetailContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.MaterialDetailModelImp

/**
 * 获取宣传资料详情的数据的实现类
 */

class MaterialDetailPresenterImp : BasePresenter<MaterialDetailContract.MaterialDetailView>, MaterialDetailContract.MaterialDetailPresenter {

    private var model: MaterialDetailContract.MaterialDetailModel? = null
    var callback: MaterialDetailContract.MaterialDetailCallback? = null

    constructor(view: MaterialDetailContract.MaterialDetailView) : super(){
        attachView(view)
        model = MaterialDetailModelImp()
        callback = object : MaterialDetailContract.MaterialDetailCallback {
            override fun loadMaterialDetailSuccess(data: TeachingPlanDetailEntity) {
                getView().loadMaterialDetailSuccess(data)
            }

            override fun loadMaterialDetailFailed(msg: String) {
                getView().loadMaterialDetailFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadMaterialDetail(productID: String) {
        model?.loadMaterialDetail(productID, callback)
    }

    /**
     * Null either because the model field is null or because the model returns null; callers must
     * handle both alike.
     */
    override fun getMaterialDetailData(): TeachingPlanDetailEntity? {
        return model?.getMaterialDetailData()
    }

}
