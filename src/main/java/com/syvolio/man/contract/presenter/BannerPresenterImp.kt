/*
 * Fetches banners through the model and passes the resulting list, an error message or completion
 * to the attached view.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.BannerBean
import com.syvolio.man.contract.BannerContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.BannerModelImp

/**
 * describe: banner  p层
 */
class BannerPresenterImp(view: BannerContract.BannerView) :
        BasePresenter<BannerContract.BannerView>(), BannerContract.BannerPresenter {

    private var model: BannerContract.BannerModel? = null

    /**
     * Public and nullable; the init block fills it and detachView clears it, so a loadBanners call
     * after detaching gives the model null.
     */
    var callback: BannerContract.BannerCallback? = null

    init {
        attachView(view)
        model = BannerModelImp()
        callback = object : BannerContract.BannerCallback {
            override fun loadBannersSuccess(banners: List<BannerBean>) {
                getView().loadBannersSuccess(banners)
            }

            override fun loadBannersFailed(msg: String) {
                getView().loadBannersFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    /**
     * The presenter supplies no parameters; the model call receives only the callback.
     */
    override fun loadBanners() {
        model?.loadBanners(callback)
    }

    override fun detachView() {
        super.detachView()
        callback?.apply {
            callback = null
        }
    }

}
