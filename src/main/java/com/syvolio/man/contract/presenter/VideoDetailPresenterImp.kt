/*
 * Backs the video detail screen. The model is created by its field initializer, and the init block
 * attaches the view and builds a callback that forwards the loaded VideoEntity, a failure message
 * or completion to the view. loadVideoDetail passes id, type and that callback to the model.
 * getVideoEntity asks the model for an entity without using a callback.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.VideoEntity
import com.syvolio.man.contract.VideoDetailContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.VideoDetailModelImp

/**
 * 视频详情页Presenter
 */
class VideoDetailPresenterImp(view: VideoDetailContract.VideoDetailView): BasePresenter<VideoDetailContract.VideoDetailView>()
        , VideoDetailContract.VideoDetailPresenter{

    /**
     * 视频详情页Model
     */
    var videoDetailModel: VideoDetailContract.VideoDetailModel? = VideoDetailModelImp()

    /**
     * 视频详情页回调
     */
    var callback: VideoDetailContract.VideoDetailCallback? = null

    init {
        attachView(view)
        callback = object : VideoDetailContract.VideoDetailCallback {
            override fun loadVideoDetailSuccess(videoEntity: VideoEntity) {
                getView().loadVideoDetailSuccess(videoEntity)
            }

            override fun loadVideoDetailFailed(msg: String) {
                getView().loadVideoDetailFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadVideoDetail(id: String, type: String) {
        // Does nothing when videoDetailModel is null, which can happen because the field is public
        // and may be reassigned from outside.
        videoDetailModel?.loadVideoDetail(id, type, callback)
    }

    override fun getVideoEntity(): VideoEntity? {
        // Returns null if the model is null; otherwise returns whatever the model holds.
        return videoDetailModel?.getVideoEntity()
    }

    override fun detachView() {
        super.detachView()
        if (callback != null) {
            callback = null
        }
    }
}
