/*
 * Fetches one page of the user's favorite videos and reports the result to an optional callback.
 * The request runs on the IO scheduler and is observed on the Android main thread, so every
 * callback method runs on the UI thread. A response with code "0" delivers its list data, any
 * other code delivers the server message, and a transport error delivers a fixed localized
 * message. onComplete is forwarded after the base observer's own handling.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.MyFavoriteVideosContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyFavoriteVideoModelImp: BaseModel(),MyFavoriteVideosContract.MyFavoriteVideosModel {
    override fun loadFavoriteVideos(pag: Int,callback: MyFavoriteVideosContract.MyFavoriteVideosCallback?) {
        RetrofitHelper.api
            .loadMyFavoriteVideos(pag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<BaseListData<VideoEntity>>>(){
                override fun requestSuccess(t: BaseObjData<BaseListData<VideoEntity>>) {
                    callback?.apply {
                        // Success is the string "0", so the code is compared as text. The `!!`
                        // means a code-"0" response must carry data, or an exception is thrown
                        // here.
                        if(t.code == "0"){
                            loadFavoriteVideosSuccess(t.data!!)
                        }else{
                            loadFavoriteVideosFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    // The error text `e` is ignored, and the user sees the localized load_failed
                    // resource instead.
                    callback?.loadFavoriteVideosFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                }

                override fun onComplete() {
                    // super.onComplete() is called first so the base observer finishes its own
                    // completion work before the callback is told.
                    super.onComplete()
                    callback?.onComplete()
                }
            })
    }

}
