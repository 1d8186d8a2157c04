/*
 * Groups the roles of adding and removing a video favourite. The two directions use different
 * keys: favouriting takes the video ID, and unfavouriting takes the favourite record's ID, so the
 * video ID alone cannot remove a favourite.
 */
package com.syvolio.man.contract

import com.syvolio.man.contract.base.BaseView

/** 收藏、取消收藏视频 */
interface FavoriteVideoContract {

    interface FavoriteVideoView : BaseView {
        fun favoriteVideoSuccess()

        fun favoriteVideoFailed(msg: String)

        fun unFavoriteVideoSuccess()

        fun unFavoriteVideoFailed(msg: String)
    }

    interface FavoriteVideoPresenter {
        fun favoriteVideo(videoID: String)

        /** @param favoriteID the favourite record id (studyUserCollectId) */
        fun unFavoriteVideo(favoriteID: String)
    }

    interface FavoriteVideoModel {
        fun favoriteVideo(videoID: String, callback: FavoriteVideoCallback?)

        fun unFavoriteVideo(favoriteID: String, callback: FavoriteVideoCallback?)
    }

    /**
     * One callback type serves both directions and shares a single onComplete.
     */
    interface FavoriteVideoCallback {
        fun favoriteVideoSuccess()

        fun favoriteVideoFailed(msg: String)

        fun unFavoriteVideoSuccess()

        fun unFavoriteVideoFailed(msg: String)

        fun onComplete()
    }
}
