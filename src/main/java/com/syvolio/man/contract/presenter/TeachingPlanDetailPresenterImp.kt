/*
 * Loads a teaching plan's details through a model and forwards the outcome to the attached view.
 * init attaches the view and builds a callback whose three methods each call the matching view
 * method. loadTeachingPlanDetail passes the plan ID and that callback to the model. The loaded
 * entity is read back from the model through both getTeachingPlanEntity() and the
 * teachingPlanEntity property. That property's getter carries @JvmName so its JVM name does not
 * clash with the method of the same signature.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.contract.TeachingPlanDetailContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.TeachingPlanDetailModelImp

class TeachingPlanDetailPresenterImp(planView: TeachingPlanDetailContract.TeachingPlanDetailView) :
        BasePresenter<TeachingPlanDetailContract.TeachingPlanDetailView>(),
        TeachingPlanDetailContract.TeachingPlanDetailPresenter {

    /**
     * Public and nullable: if set to null, loads are skipped and both entity reads return null.
     */
    var teachingPlanDetailModel: TeachingPlanDetailContract.TeachingPlanDetailModel? = TeachingPlanDetailModelImp()
    private val teachingPlanDetailCallback: TeachingPlanDetailContract.TeachingPlanDetailCallback

    init {
        attachView(planView)
        this.teachingPlanDetailCallback = object : TeachingPlanDetailContract.TeachingPlanDetailCallback {
            override fun loadTeachingPlanDetailSuccess(data: TeachingPlanDetailEntity) {
                getView().loadTeachingPlanDetailSuccess(data)
            }

            override fun loadTeachingPlanDetailFailed(msg: String) {
                getView().loadTeachingPlanDetailFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    /**
     * 加载教学计划的详细信息
     */
    override fun loadTeachingPlanDetail(teachingPlanID: String) {
        teachingPlanDetailModel?.loadTeachingPlanDetail(teachingPlanID, teachingPlanDetailCallback)
    }

    /**
     * 获取教学计划信息
     */
    override fun getTeachingPlanEntity(): TeachingPlanDetailEntity? =
            teachingPlanDetailModel?.getTeachingPlanEntity()

    /** Property form of getTeachingPlanEntity(), read by the edit and sort screens. */
    val teachingPlanEntity: TeachingPlanDetailEntity?
        @JvmName("teachingPlanEntity") get() = getTeachingPlanEntity()

}
