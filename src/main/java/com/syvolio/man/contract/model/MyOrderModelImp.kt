/*
 * Requests one page of orders for a given path and reports the outcome to an optional callback on
 * the Android main thread. The response code decides the outcome: "0" hands over the list data and
 * anything else hands over the server's message. Network or transport errors are reported with the
 * localized load_failed string rather than the raw error. Completion is relayed to the callback
 * once the base observer has run its own completion step.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.MyOrderContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyOrderModelImp : BaseModel(), MyOrderContract.MyOrderModel {
    override fun loadMyOrder(
        path: String,
        pag: Int,
        callback: MyOrderContract.MyOrderCallback?
    ) {
        // `path` and `pag` go straight to loadMyOrder in that order, and this code neither checks
        // nor changes them.
        RetrofitHelper.api
            .loadMyOrder(path, pag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<BaseListData<OrderEntity>>>() {
                override fun requestSuccess(t: BaseObjData<BaseListData<OrderEntity>>) {
                    callback?.apply {
                        if (t.code == "0") {
                            // `!!` requires data to be present whenever code is "0".
                            loadMyOrderSuccess(t.data!!)
                        } else {
                            loadMyOrderFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    // The incoming message `e` is dropped in favor of the fixed resource string.
                    callback?.loadMyOrderFailed(
                        MApplication.getInstance().resources.getString(R.string.load_failed)
                    )
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }
            })
    }

}
