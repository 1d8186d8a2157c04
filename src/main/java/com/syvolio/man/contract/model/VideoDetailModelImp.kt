/*
 * Fetches one video's details by id and type and keeps the last successful result. loadVideoDetail
 * subscribes on the IO scheduler and delivers on the Android main thread. Code "0" stores the
 * VideoEntity in data and then calls loadVideoDetailSuccess. Other codes pass t.msg to
 * loadVideoDetailFailed, and errors pass the localized load_failed text. getVideoEntity reads the
 * stored value.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.VideoDetailContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description 视频详情
 */
class VideoDetailModelImp : BaseModel(),VideoDetailContract.VideoDetailModel{

    /**
     * Public and mutable, so other code can read or overwrite it directly without going through
     * getVideoEntity. It is null until a load succeeds with a non-null callback.
     */
    var data : VideoEntity? = null

    override fun loadVideoDetail(id: String, type: String, callback: VideoDetailContract.VideoDetailCallback?) {
        RetrofitHelper
            .getApi()
            .loadVideoDetail(id, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<VideoEntity>>(){


                override fun onMError(e: String) {
                    callback?.let{
                        callback.loadVideoDetailFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun requestSuccess(t: BaseObjData<VideoEntity>) {
                    callback?.let{
                        if (t.code == "0") {
                            // Stored before the callback runs, so getVideoEntity already returns
                            // the new entity inside loadVideoDetailSuccess.
                            data = t.data
                            callback.loadVideoDetailSuccess(t.data)
                        } else {
                            callback.loadVideoDetailFailed(t.msg)
                        }
                    }
                }
                override fun onComplete() {
                    super.onComplete()
                    callback?.let{
                        callback.onComplete()
                    }

                }

            })

    }

    override fun getVideoEntity(): VideoEntity? {
        return data
    }


}
