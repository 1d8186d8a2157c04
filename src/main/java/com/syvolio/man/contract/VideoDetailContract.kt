/*
 * Declares a video-detail load split across presenter, model, callback and view. The presenter
 * passes an id and a type to the model, whose callback reports a VideoEntity or a message and then
 * completion.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.VideoEntity
import com.syvolio.man.contract.base.BaseView

/**
 * @description 视频详情
 */
interface VideoDetailContract {

    /**
     * Both the id and the type are required.
     */
    interface VideoDetailPresenter{
        fun loadVideoDetail(id: String, type: String)

        /**
         * The return type is nullable, so callers must handle the case where no entity is
         * available.
         */
        fun getVideoEntity(): VideoEntity?
    }

    interface VideoDetailView : BaseView{
        fun loadVideoDetailSuccess(videoEntity: VideoEntity)

        fun loadVideoDetailFailed(msg: String)
    }

    interface VideoDetailModel{
        fun loadVideoDetail(id: String, type: String, callback: VideoDetailCallback?)

        fun getVideoEntity(): VideoEntity?
    }

    interface VideoDetailCallback{

        fun loadVideoDetailSuccess(videoEntity: VideoEntity)

        fun loadVideoDetailFailed(msg: String)

        fun onComplete()
    }
}
