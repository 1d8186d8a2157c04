/*
 * Presenter for a paged recruit list filtered by city: the view calls loadRecruitList, the model
 * reports through a callback made in init, and the callback forwards the success data, failure
 * text and completion to the view.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.contract.RecruitListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.RecruitListModelImp

class RecruitListPresenterImp(view:RecruitListContract.RecruitListView) :BasePresenter<RecruitListContract.RecruitListView>() ,RecruitListContract.RecruitListPresenter{

    private var model:RecruitListContract.RecruitListModel ?=null
    /**
     * Non-null, set once in init and never cleared, unlike the presenters that null their callback
     * on detach.
     */
    var callback: RecruitListContract.RecruitListCallback
    init {
        attachView(view)
        model= RecruitListModelImp()
        callback= object : RecruitListContract.RecruitListCallback{
            override fun loadRecruitListSuccess(data: BaseListData<RecruitBean>) {
                this@RecruitListPresenterImp.view.loadRecruitListSuccess(data)
            }

            override fun loadRecruitListFailed(msg: String) {
                this@RecruitListPresenterImp.view.loadRecruitListFailed(msg)
            }

            override fun onComplete() {
                this@RecruitListPresenterImp.view.onComplete()
            }

        }
    }
    /**
     * pag and cityId pass through unchanged, with no range check or empty check here.
     */
    override fun loadRecruitList(pag: Int, cityId: String) {
        model?.loadRecruitList(pag,cityId,callback)
    }
}
