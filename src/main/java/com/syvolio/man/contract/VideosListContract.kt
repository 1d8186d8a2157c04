/*
 * Declares a video-list load in which the presenter passes query parameters as string pairs to the
 * model. The callback returns a BaseListData of VideoEntity or a message, followed by completion.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.base.BaseView

/**
 * @description 视频列表
 */
interface VideosListContract {

    interface VideoListPresenter{
        fun loadVideoList(params: Map<String, String>)
    }

    interface VideoListView : BaseView{
        fun loadVideoListSuccess(videos: BaseListData<VideoEntity>)

        fun loadVideoListFailed(msg: String)
    }

    interface VideoListModel{
        /**
         * The callback is nullable, so a load may run with no listener.
         */
        fun loadVideoList(params: Map<String, String>, callback: VideoListCallback?)
    }

    interface VideoListCallback{
        fun loadVideoListSuccess(videos: BaseListData<VideoEntity>)

        fun loadVideoListFailed(msg: String)

        fun onComplete()
    }
}
