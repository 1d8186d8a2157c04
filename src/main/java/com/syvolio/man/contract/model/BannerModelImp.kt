/*
 * Fetches the banner list on the io scheduler and hands the result to an optional callback on the
 * main thread. Unlike the other models, completion stops at the base observer: nothing is
 * forwarded to the callback, and the composite is not disposed here.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.BannerBean
import com.syvolio.man.contract.BannerContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description 广告
 */
class BannerModelImp : BaseModel(), BannerContract.BannerModel {

    override fun loadBanners(callback: BannerContract.BannerCallback?) {
        RetrofitHelper.getApi()
            .loadBanners()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseListData<BannerBean>>() {
                // A code of "0" passes t.data, otherwise t.msg; a transport error passes its text.
                override fun requestSuccess(t: BaseListData<BannerBean>) {
                    // When the callback is null, the response has no effect.
                    if (callback != null) {
                        if (t.code == "0") {
                            callback.loadBannersSuccess(t.data)
                        } else {
                            callback.loadBannersFailed(t.msg)
                        }
                    }
                }

                // Only delegates to the base observer; removing this override would not change
                // behaviour.
                override fun onComplete() {
                    super.onComplete()
                }

                override fun onMError(e: String) {
                    callback?.loadBannersFailed(e)
                }
            })
    }
}
