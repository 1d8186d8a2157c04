/*
 * Declares the pieces of a video-category load. The presenter starts it, and the model fetches
 * with an optional callback. The callback reports a category list or a message, then completion,
 * which the view mirrors.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.man.contract.base.BaseView

/**
 * @description 视频分类
 */
interface VideoCategoriesContract {

    interface VideoCategoryPresenter{
        fun loadVideoCategory()
    }

    interface VideoCategoryView : BaseView{
        fun loadVideoCategorySuccess(categories: MutableList<CategoryFirstEntity>)

        fun loadVideoCategoryFailed(msg: String)
    }

    interface VideoCategoryModel{
        fun loadVideoCategory(callback:VideoCategoryCallback?)
    }

    interface VideoCategoryCallback{
        fun loadVideoCategorySuccess(categories: MutableList<CategoryFirstEntity>)

        fun loadVideoCategoryFailed(msg: String)

        fun onComplete()
    }
}
