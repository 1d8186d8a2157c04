/*
 * Loads videos filtered by a parameter map and passes them to an optional callback. The request
 * runs on the IO scheduler, and results are observed on the Android main thread. The response
 * nests a BaseListData inside a BaseObjData. On code "0" the inner BaseListData is handed over
 * whole, so the callback receives that object itself.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.contract.VideosListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *@ClassName VideoListModelImp
 **/
class VideoListModelImp : BaseModel(), VideosListContract.VideoListModel {

    override fun loadVideoList(params: Map<String, String>,callback: VideosListContract.VideoListCallback?) {
        RetrofitHelper.getApi()
            .loadVideoList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<BaseListData<VideoEntity>>>() {

                override fun requestSuccess(t: BaseObjData<BaseListData<VideoEntity>>) {
                    callback?.let {
                        if (t.code == "0") {
                            callback.loadVideoListSuccess(t.data)
                        } else {
                            callback.loadVideoListFailed(t.msg)
                        }
                    }
                }

                // The raw error text e is passed through unchanged, not replaced with a localized
                // string.
                override fun onMError(e: String) {
                   callback?.let {
                       callback.loadVideoListFailed(e)
                   }
                }

                // super.onComplete runs before the callback is notified.
                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }
            })
    }


}
