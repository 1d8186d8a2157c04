/*
 * Declares a paged load of favourite videos across four roles: the Presenter takes a page number,
 * the Model fetches that page and answers through a Callback, and the View gets the same success
 * and failure methods.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心，我收藏的视频 契约类
 * **/
interface MyFavoriteVideosContract{

    interface MyFavoriteVideosView : BaseView{

        /**
         * 加载我的收藏视频成功
         * **/
        fun loadFavoriteVideosSuccess(videos : BaseListData<VideoEntity>)

        /**
         * 加载我的收藏视频失败
         * **/
        fun loadFavoriteVideosFailed(msg : String)

    }



    interface MyFavoriteVideosPresenter{

        /**
         * 加载我的收藏视频
         * **/
        fun loadFavoriteVideos(pag : Int)
    }


    interface MyFavoriteVideosModel{

        /**
         * 加载我的收藏视频
         * @param pag 要加载的页数
         * @param callback 获取到服务器数据的回调接口
         * **/
        fun loadFavoriteVideos(pag: Int, callback: MyFavoriteVideosCallback?)
    }


    /**
     * Repeats the View's two result methods and adds onComplete, so the end of loading can be
     * signalled separately from the result.
     */
    interface MyFavoriteVideosCallback{

        /**
         * 加载我的收藏视频成功
         * **/
        fun loadFavoriteVideosSuccess(videos : BaseListData<VideoEntity>)

        /**
         * 加载我的收藏视频失败
         * **/
        fun loadFavoriteVideosFailed(msg : String)

        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }




}
