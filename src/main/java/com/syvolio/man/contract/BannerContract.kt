/*
 * Defines the view, presenter, model and callback for loading banners. The presenter call takes no
 * arguments, the model's takes a nullable callback, and the callback repeats the view's methods
 * plus onComplete; success delivers a list of BannerBean.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.bean.BannerBean
import com.syvolio.man.contract.base.BaseView

/** 首页轮播图 */
interface BannerContract {

    interface BannerView : BaseView {
        fun loadBannersSuccess(banners: List<BannerBean>)

        fun loadBannersFailed(msg: String)
    }

    interface BannerPresenter {
        fun loadBanners()
    }

    interface BannerModel {
        fun loadBanners(callback: BannerCallback?)
    }

    interface BannerCallback {
        fun loadBannersSuccess(banners: List<BannerBean>)

        fun loadBannersFailed(msg: String)

        fun onComplete()
    }
}
