/*
 * Fetches one page of favorite videos through a model and passes the result back to the view. The
 * init block attaches the view, creates the model, and builds a callback that forwards success,
 * failure and completion to the view. loadFavoriteVideos gives that callback to the model, and
 * detachView clears it.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.MyFavoriteVideosContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.MyFavoriteVideoModelImp

class MyFavoriteVideosPresenterImp(view: MyFavoriteVideosContract.MyFavoriteVideosView):
        BasePresenter<MyFavoriteVideosContract.MyFavoriteVideosView>(),
        MyFavoriteVideosContract.MyFavoriteVideosPresenter {

    private var model:MyFavoriteVideosContract.MyFavoriteVideosModel?=null
    var callback:MyFavoriteVideosContract.MyFavoriteVideosCallback?=null

    init {
        attachView(view)
        model= MyFavoriteVideoModelImp()
        callback=object :MyFavoriteVideosContract.MyFavoriteVideosCallback{
            override fun loadFavoriteVideosSuccess(videos: BaseListData<VideoEntity>) {
                getView().loadFavoriteVideosSuccess(videos)
            }

            override fun loadFavoriteVideosFailed(msg: String) {
                getView().loadFavoriteVideosFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadFavoriteVideos(pag: Int) {
        model?.loadFavoriteVideos(pag,callback)
    }

    override fun detachView() {
        super.detachView()
        // Once it is cleared, any later loadFavoriteVideos call passes null to the model as the
        // callback.
        if (null!= callback){
            callback=null
        }
    }
}
