/*
 * Favorites a video by ID and removes a favorite by favorite ID, reporting each result to an
 * optional FavoriteVideoCallback. Both calls run on the io scheduler, deliver on the Android main
 * thread, and treat only code "0" as success. Unlike the other models, errors are reported by
 * overriding onError, which first hands the Throwable to ProgressObserver and then sends the
 * localized load_failed message, while onMError is left empty.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.FavoriteVideoContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FavoriteVideoModelImp : BaseModel(),FavoriteVideoContract.FavoriteVideoModel {
    /**
     * The videoID is sent unchanged; unFavoriteVideo takes a favorite ID instead, so the two calls
     * are not given the same key.
     */
    override fun favoriteVideo(videoID: String, callback: FavoriteVideoContract.FavoriteVideoCallback?) {
        RetrofitHelper.getApi().favoriteVideo(videoID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {
                        // Code "0" calls favoriteVideoSuccess; any other code, for example "2"
                        // with msg "x", calls favoriteVideoFailed("x").
                        if(t.code == "0"){
                            callback.favoriteVideoSuccess()
                        }else{
                            callback.favoriteVideoFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    // failures are reported from onError
                }

                override fun onError(e: Throwable) {
                    // super.onError runs first so ProgressObserver still receives the Throwable
                    // before the callback reacts.
                    super.onError(e)
                    callback?.let {
                        // The Throwable's own message is not passed on; the caller always gets
                        // load_failed.
                        callback.favoriteVideoFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }

            })
    }

    /**
     * Takes favoriteID rather than the video ID that favoriteVideo uses, and forwards it unchanged
     * to the API.
     */
    override fun unFavoriteVideo(favoriteID: String, callback: FavoriteVideoContract.FavoriteVideoCallback?) {
        RetrofitHelper.getApi().unFavoriteVideo(favoriteID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ProgressObserver<BaseBean>(){
                override fun requestSuccess(t: BaseBean) {
                    callback?.let {
                        if(t.code == "0"){
                            callback.unFavoriteVideoSuccess()
                        }else{
                            callback.unFavoriteVideoFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    // failures are reported from onError
                }

                override fun onError(e: Throwable) {
                    // Same order as in favoriteVideo: the base observer sees the error first, then
                    // the caller gets the generic failure text.
                    super.onError(e)
                    callback?.let {
                        callback.unFavoriteVideoFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // RxJava does not signal onComplete after onError, so on the error path the
                    // caller may get only unFavoriteVideoFailed.
                    callback?.let {
                        callback.onComplete()
                    }
                }
            })
    }
}
