/*
 * Connects the VIP rights screen to its model: construction attaches the view, creates the model
 * and builds a callback that passes success, failure and completion through to the view.
 * loadVIPRights starts the load with that callback. getVIPRights only asks the model for a
 * UserInfoBean, which may be null.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.contract.VIPRightsContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.VIPRightsModelImp

/**
 * VIP 权益页Presenter
 */
class VIPRightsPresenterImp(view: VIPRightsContract.VIPRightsView): BasePresenter<VIPRightsContract.VIPRightsView>()
        , VIPRightsContract.VIPRightsPresenter{

    /**
     * VIP 权益页Model
     */
    private var model: VIPRightsContract.VIPRightsModel? = null

    /**
     * VIP 权益页回调
     */
    var callback: VIPRightsContract.VIPRightsCallback? = null

    init {
        attachView(view)
        model = VIPRightsModelImp()
        callback = object : VIPRightsContract.VIPRightsCallback {
            override fun loadVIPRightsSuccess(VIPRights: UserInfoBean) {
                getView().loadVIPRightsSuccess(VIPRights)
            }

            override fun loadVIPRightsFailed(msg: String) {
                getView().loadVIPRightsFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadVIPRights() {
        model?.loadVIPRights(callback)
    }

    override fun getVIPRights(): UserInfoBean? {
        // The safe call returns null when model is null; otherwise it returns the model's value as
        // is.
        return model?.getVIPRights()
    }

    override fun detachView() {
        super.detachView()
        // callback is null afterwards in every case, so a later loadVIPRights call hands null to
        // the model.
        if (callback != null) {
            callback = null
        }
    }
}
