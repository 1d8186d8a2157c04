/*
 * Sends favorite and unfavorite requests for a video to FavoriteVideoModelImp and relays their
 * results to the view through one callback built in the constructor after the view is attached.
 * Each success or failure, and onComplete, is forwarded unchanged to the view method of the same
 * name.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.FavoriteVideoContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.FavoriteVideoModelImp

/**
 * 收藏视频的presenter 的实现
 */

class FavoriteVideoPresenterImp : BasePresenter<FavoriteVideoContract.FavoriteVideoView>, FavoriteVideoContract.FavoriteVideoPresenter {

    private var model: FavoriteVideoContract.FavoriteVideoModel? = null
    /**
     * Public, so it can be read or replaced from outside; whatever is held here when a request is
     * made is what the model receives.
     */
    var callback : FavoriteVideoContract.FavoriteVideoCallback? = null

    constructor(view: FavoriteVideoContract.FavoriteVideoView) : super(){
        attachView(view)
        model = FavoriteVideoModelImp()
        callback = object : FavoriteVideoContract.FavoriteVideoCallback {
            override fun favoriteVideoSuccess() {
                getView().favoriteVideoSuccess()
            }

            override fun favoriteVideoFailed(msg: String) {
                getView().favoriteVideoFailed(msg)
            }

            override fun unFavoriteVideoSuccess() {
                getView().unFavoriteVideoSuccess()
            }

            override fun unFavoriteVideoFailed(msg: String) {
                getView().unFavoriteVideoFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun favoriteVideo(videoID: String) {
        model?.favoriteVideo(videoID, callback)
    }

    /**
     * Takes the favorite record's ID, not the video ID that favoriteVideo takes.
     */
    override fun unFavoriteVideo(favoriteID: String) {
        model?.unFavoriteVideo(favoriteID, callback)
    }

    override fun detachView() {
        super.detachView()
        callback = null
    }

}
