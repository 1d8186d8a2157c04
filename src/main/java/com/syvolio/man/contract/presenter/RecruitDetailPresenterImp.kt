/*
 * Presenter for the detail of one recruit item: it loads the item by ID through its model and
 * forwards the callback results to the view. recruitData reads back whatever the model keeps and
 * is computed on each access. The model is created at declaration, which runs before the init
 * block, because Kotlin runs property initializers and init blocks in source order.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.contract.RecruitDetailContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.RecruitDetailModelImp

class RecruitDetailPresenterImp(recruitDetailView: RecruitDetailContract.RecruitDetailView) :BasePresenter<RecruitDetailContract.RecruitDetailView>()
        ,RecruitDetailContract.RecruitDetailPresenter{
    var recruitDetailModel:RecruitDetailContract.RecruitDetailModel?=RecruitDetailModelImp()

    private var recruitDetailCallback:RecruitDetailContract.RecruitDetailCallback?=null
    init {
        attachView(recruitDetailView)
        recruitDetailCallback=object : RecruitDetailContract.RecruitDetailCallback{
            override fun loadRecruitDetailSuccess(recruitBean: RecruitBean) {
                // The bare view resolves to the presenter's inherited view, because the anonymous
                // callback declares none of its own.
                view.loadRecruitDetailSuccess(recruitBean)
            }

            override fun loadRecruitDetailFailed(msg: String) {
                view.loadRecruitDetailFailed(msg)
            }

            override fun onComplete() {
                view.onComplete()
            }
        }
    }
    override fun loadRecruitDetail(recruitID: String) {
        recruitDetailModel?.loadRecruitDetail(recruitID,recruitDetailCallback)
    }

    override val recruitData: RecruitBean?
        get() = recruitDetailModel?.getRecruitData()

    override fun detachView() {
        super.detachView()
        if (recruitDetailCallback!=null){
            recruitDetailCallback=null
        }
    }

}
