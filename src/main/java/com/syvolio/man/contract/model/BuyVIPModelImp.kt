/*
 * Places a VIP purchase order through the shared Retrofit API and reports the result to an
 * optional BuyVIPCallback. The request runs on the RxJava IO scheduler and its results are
 * observed on the Android main thread. A code of "0" hands the response's OrderEntity payload to
 * buyVIPSuccess. Other codes pass the server msg to buyVIPFailed, and a transport error passes the
 * localized load_failed text rather than the error string.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.BuyVIPContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BuyVIPModelImp : BaseModel(), BuyVIPContract.BuyVIPModel {
    override fun buyVIP(params: Map<String, String>, callback: BuyVIPContract.BuyVIPCallback?) {
        RetrofitHelper
                .getApi()
                .buyVIP(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<OrderEntity>>() {
                    override fun requestSuccess(t: BaseObjData<OrderEntity>) {
                        if (callback != null) {
                            if (t.code == "0") {
                                // t.data is forwarded as it is, without being checked here, so the
                                // callback must cope with whatever payload the success response
                                // carried.
                                callback.buyVIPSuccess(t.data)
                            } else {
                                callback.buyVIPFailed(t.msg)
                            }
                        }
                    }

                    // The error text e is ignored, so every transport failure gives the caller the
                    // same generic message.
                    override fun onMError(e: String) {
                        if (callback != null) {
                            val string = MApplication.getInstance().resources.getString(R.string.load_failed)
                            callback.buyVIPFailed(string)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if (callback != null) {
                            callback.onComplete()
                        }
                    }
                })
    }
}
