/*
 * Connects the video category screen to its model: construction attaches the view, creates the
 * model and builds a callback that forwards the category list, a failure message or completion to
 * the view. loadVideoCategory is the only request, and it gives that callback to the model.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.man.contract.VideoCategoriesContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.VideoCategoriesModelImp

class VideoCategoriesPresenterImp(view: VideoCategoriesContract.VideoCategoryView):
    BasePresenter<VideoCategoriesContract.VideoCategoryView>(),
    VideoCategoriesContract.VideoCategoryPresenter{

    private var model:VideoCategoriesContract.VideoCategoryModel?=null

    var callback:VideoCategoriesContract.VideoCategoryCallback?=null

    init {
        attachView(view)
        model = VideoCategoriesModelImp()
        callback = object :VideoCategoriesContract.VideoCategoryCallback{
            override fun loadVideoCategorySuccess(categories: MutableList<CategoryFirstEntity>) {
                // The same MutableList reference is handed on, so the view gets the very list
                // object the model passed in.
                getView().loadVideoCategorySuccess(categories)
            }

            override fun loadVideoCategoryFailed(msg: String) {
                getView().loadVideoCategoryFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun loadVideoCategory() {
        model?.loadVideoCategory(callback)
    }

}
