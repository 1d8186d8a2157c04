/*
 * Loads the VIP introduction content, typed as a HomeEntity, and hands it to an optional callback.
 * The request is made on the IO scheduler and observed on the Android main thread. Nothing is
 * cached here: on code "0" the payload goes straight to loadVIPIntroductionDataSuccess.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.HomeEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.VIPIntroductionContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description VIP简介
 */
class VIPIntroductionModelImp : BaseModel(),VIPIntroductionContract.VIPIntroductionModel{

    override fun loadVIPIntroductionData(callback: VIPIntroductionContract.VIPIntroductionCallback?) {
        RetrofitHelper
            .getApi()
            .loadVIPIntroductionData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<HomeEntity>>(){

                // The message e is ignored, and the localized load_failed string is reported
                // instead.
                override fun onMError(e: String) {
                    callback?.let {
                        callback.loadVIPIntroductionFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }

                }

                // Any code other than "0" counts as a server-side failure, and t.msg is forwarded
                // as the reason.
                override fun requestSuccess(t: BaseObjData<HomeEntity>) {
                    callback?.let {
                        if (t.code == "0") {
                            callback.loadVIPIntroductionDataSuccess(t.data)
                        } else {
                            callback.loadVIPIntroductionFailed(t.msg)
                        }
                    }
                }
                // super.onComplete runs first, and the callback is told after it. With ?. a null
                // callback makes this step do nothing.
                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()

                }

            })

    }


}
