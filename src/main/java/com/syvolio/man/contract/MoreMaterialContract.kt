/*
 * Groups the roles of loading a list of further material packs in one call, with no arguments or
 * paging. Each item is a TeachingPlanDetailEntity, the same type the material detail contract
 * returns.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.contract.base.BaseView

/** 更多素材 */
interface MoreMaterialContract {

    interface MoreMaterialView : BaseView {
        fun loadMoreMaterialSuccess(materialBeans: List<TeachingPlanDetailEntity>)

        fun loadMoreMaterialFailed(msg: String)
    }

    interface MoreMaterialPresenter {
        fun loadMoreMaterial()
    }

    interface MoreMaterialModel {
        fun loadMoreMaterial(callback: MoreMaterialCallback?)
    }

    interface MoreMaterialCallback {
        fun loadMoreMaterialSuccess(materialBeans: List<TeachingPlanDetailEntity>)

        fun loadMoreMaterialFailed(msg: String)

        fun onComplete()
    }
}
