/*
 * Connects the VIP introduction screen to its model: the constructor attaches the view, creates
 * the model and builds one callback that passes each model result straight to the attached view.
 * loadVIPIntroductionData gives that callback to the model, so results reach the view only through
 * it. detachView drops the callback after the base class detaches the view.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.HomeEntity
import com.syvolio.man.contract.VIPIntroductionContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.VIPIntroductionModelImp

/**
 * VIP 介绍页Presenter
 */
class VIPIntroductionPresenterImp(view: VIPIntroductionContract.VIPIntroductionView): BasePresenter<VIPIntroductionContract.VIPIntroductionView>()
        , VIPIntroductionContract.VIPIntroductionPresenter{

    /**
     * VIP 介绍页Model
     */
    private var model: VIPIntroductionContract.VIPIntroductionModel? = null

    /**
     * VIP 介绍页回调
     */
    var callback: VIPIntroductionContract.VIPIntroductionCallback? = null

    init {
        attachView(view)
        model = VIPIntroductionModelImp()
        callback = object : VIPIntroductionContract.VIPIntroductionCallback {
            // Passes the loaded HomeEntity on unchanged; nothing is filtered or stored here.
            override fun loadVIPIntroductionDataSuccess(data: HomeEntity) {
                getView().loadVIPIntroductionDataSuccess(data)
            }

            override fun loadVIPIntroductionFailed(msg: String) {
                getView().loadVIPIntroductionFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadVIPIntroductionData() {
        // Does nothing while model is null; after detachView the model receives a null callback.
        model?.loadVIPIntroductionData(callback)
    }

    override fun detachView() {
        super.detachView()
        if (callback != null) {
            callback = null
        }
    }
}
