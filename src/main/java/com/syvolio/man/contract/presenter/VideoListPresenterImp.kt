/*
 * Drives the video list screen: construction attaches the view, creates the model and builds a
 * callback that forwards a page of videos as BaseListData, a failure message or completion to the
 * view. loadVideoList gives the caller's parameter map and that callback to the model.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.VideosListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.VideoListModelImp

/**
 * 视频列表Presenter
 */
class VideoListPresenterImp(view: VideosListContract.VideoListView): BasePresenter<VideosListContract.VideoListView>()
        ,VideosListContract.VideoListPresenter{

    /**
     * 视频列表Model
     */
    private var model: VideosListContract.VideoListModel? = null

    /**
     * 视频列表回调
     */
    var callback: VideosListContract.VideoListCallback? = null

    init {
        attachView(view)
        model = VideoListModelImp()

        callback = object : VideosListContract.VideoListCallback {
            override fun loadVideoListSuccess(videos: BaseListData<VideoEntity>) {
                getView().loadVideoListSuccess(videos)
            }

            override fun loadVideoListFailed(msg: String) {
                getView().loadVideoListFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }
    override fun loadVideoList(params: Map<String, String>) {
         // The map goes to the model as given; no keys are added or checked here, and nothing
         // happens while model is null.
         model?.loadVideoList(params,callback)
    }


}
