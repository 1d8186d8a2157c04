/*
 * Drives the venue list screen: the constructor attaches the view, creates the model and builds a
 * callback that forwards the venue list, a failure message or completion to the view.
 * loadVenuesList passes the search name and that callback to the model. detachView clears the
 * callback after the base detach.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.VenuesBean
import com.syvolio.man.contract.VenuesListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.VenuesModelImp

/**
 * 场馆列表Presenter
 */
class VenuesPresenterImp(view: VenuesListContract.VenuesListView): BasePresenter<VenuesListContract.VenuesListView>()
        , VenuesListContract.VenuesListPresenter{

    /**
     * 场馆列表Model
     */
    private var model: VenuesListContract.VenuesListModel? = null

    /**
     * 场馆列表回调
     */
    var callback: VenuesListContract.VenuesListCallback? = null

    init {
        attachView(view)
        model = VenuesModelImp()
        callback = object : VenuesListContract.VenuesListCallback {
            override fun loadVenuesListSuccess(venues: List<VenuesBean>) {
                getView().loadVenuesListSuccess(venues)
            }

            override fun loadVenuesListFailed(msg: String) {
                getView().loadVenuesListFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadVenuesList(name: String) {
        // name reaches the model exactly as given; it is not trimmed or checked here, and the call
        // does nothing while model is null.
        model?.loadVenuesList(name,callback)
    }

    override fun detachView() {
        super.detachView()
        if (callback != null) {
            callback = null
        }
    }
}
