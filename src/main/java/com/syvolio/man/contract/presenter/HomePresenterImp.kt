/*
 * Connects a home-data view to HomeDataModelImp. The constructor attaches the view, creates the
 * model, and builds one callback object that forwards each model result to the matching view
 * method. loadHomeData then hands that same callback to the model on every call.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.HomeEntity
import com.syvolio.man.contract.HomeDataContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.HomeDataModelImp

/**
 * 首页数据：把 HomeDataModelImp 的结果转给 HomeDataView (HomeFragment, TeachingPlanListActivity)
 */
class HomePresenterImp(view: HomeDataContract.HomeDataView) : BasePresenter<HomeDataContract.HomeDataView>(),
        HomeDataContract.HomeDataPresenter {

    private var model: HomeDataContract.HomeDataModel? = null
    var callback: HomeDataContract.HomeDataCallback? = null

    init {
        attachView(view)
        model = HomeDataModelImp()
        // getView() is only called when a result arrives, not when the callback is built.
        callback = object : HomeDataContract.HomeDataCallback {
            override fun loadComplete() {
                getView().onComplete()
            }

            override fun loadSuccess(homeEntity: HomeEntity) {
                getView().loadHomeDataSuccess(homeEntity)
            }

            override fun loadFailed(msg: String) {
                getView().loadHOmeDataFailed(msg)
            }
        }
    }

    override fun loadHomeData() {
        model?.loadHomeData(callback)
    }

    override fun detachView() {
        super.detachView()
        // After detach, any later loadHomeData hands the model a null callback instead of one that
        // reaches the detached view.
        callback = null
    }
}
