/*
 * Loads the top-level video categories and passes them to an optional callback. The request runs
 * on the IO scheduler, and results are observed on the Android main thread. Code "0" hands the
 * list to loadVideoCategorySuccess; anything else goes to loadVideoCategoryFailed.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.VideoCategoriesContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *@ClassName VideoCategoriesModelImp
 **/
class VideoCategoriesModelImp : BaseModel(), VideoCategoriesContract.VideoCategoryModel {

    override fun loadVideoCategory(callback: VideoCategoriesContract.VideoCategoryCallback?) {
        RetrofitHelper.getApi()
            .loadVideoCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseListData<CategoryFirstEntity>>() {

                override fun requestSuccess(t: BaseListData<CategoryFirstEntity>) {
                    callback?.let {
                        if (t.code == "0") {
                            callback.loadVideoCategorySuccess(t.data)
                        } else {
                            callback.loadVideoCategoryFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                   callback?.let {
                       // Here the raw error text e is forwarded, not the localized load_failed
                       // string.
                       callback.loadVideoCategoryFailed(e)
                   }
                }

                // Only the superclass handling runs here, and the callback gets no onComplete. A
                // caller therefore learns that the request has ended only through the success or
                // failure method.
                override fun onComplete() {
                    super.onComplete()

                }
            })
    }


}
