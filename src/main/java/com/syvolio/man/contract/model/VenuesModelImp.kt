/*
 * Requests the list of venues that match a name and reports it to an optional callback. The call
 * runs on the IO scheduler and is observed on the Android main thread. Code "0" yields
 * loadVenuesListSuccess with the list; any other code, or an error, yields loadVenuesListFailed.
 * Among these models, only this one calls detachDisposable after handling a response.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.VenuesBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.VenuesListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *@ClassName VenuesModelImp
 *@Description 球馆model层
 **/
class VenuesModelImp : BaseModel(), VenuesListContract.VenuesListModel {

    /**
     * name is passed to loadVenues without trimming or a check for an empty value.
     */
    override fun loadVenuesList(name: String,callback: VenuesListContract.VenuesListCallback?) {
       RetrofitHelper
            .getApi()
            .loadVenues(name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseListData<VenuesBean>>(){

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }

                override fun requestSuccess(t: BaseListData<VenuesBean>) {
                    callback?.let {
                        if (t.code == "0") {
                            callback.loadVenuesListSuccess(t.data)
                        } else {
                            callback.loadVenuesListFailed(t.msg)
                        }
                        // Runs after either outcome, but only when a callback is present, because
                        // it sits inside the let block. The error path never reaches it.
                        detachDisposable()
                    }
                }
                override fun onMError(e: String) {
                    callback?.let {
                        callback.loadVenuesListFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

            })
    }


}
