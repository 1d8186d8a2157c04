/*
 * Groups the roles of loading a material pack's detail by product ID. The result type is
 * TeachingPlanDetailEntity, the same one teaching plans use. Both the presenter and the model
 * expose a getter for the last loaded pack, so the view can read it after the load has finished.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.contract.base.BaseView

/** 素材包详情 */
interface MaterialDetailContract {

    interface MaterialDetailView : BaseView {
        fun loadMaterialDetailSuccess(materialBean: TeachingPlanDetailEntity)

        fun loadMaterialDetailFailed(msg: String)
    }

    interface MaterialDetailPresenter {
        fun loadMaterialDetail(productID: String)

        /** The last loaded material pack; null before the first success. */
        fun getMaterialDetailData(): TeachingPlanDetailEntity?
    }

    interface MaterialDetailModel {
        fun loadMaterialDetail(productID: String, callback: MaterialDetailCallback?)

        fun getMaterialDetailData(): TeachingPlanDetailEntity?
    }

    interface MaterialDetailCallback {
        fun loadMaterialDetailSuccess(data: TeachingPlanDetailEntity)

        fun loadMaterialDetailFailed(msg: String)

        fun onComplete()
    }
}
