/*
 * Sends an address-deletion request that takes no arguments. The request runs on the IO scheduler,
 * and the outcome reaches an optional DeleteAddressCallback on the Android main thread. A "0" code
 * calls deleteAddressSuccess and any other code calls deleteAddressFailed with t.msg. Errors
 * forward the raw error string e rather than a localized message.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.contract.DeleteAddressContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteAddressModelImp : BaseModel(), DeleteAddressContract.DeleteAddressModel {
    override fun deleteAddress(callback: DeleteAddressContract.DeleteAddressCallback?) {
        RetrofitHelper.getApi()
                .deleteAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>() {
                    override fun requestSuccess(t: BaseBean) {
                        if (callback != null) {
                            if (t.code == "0") {
                                callback.deleteAddressSuccess()
                            } else {
                                callback.deleteAddressFailed(t.msg)
                            }
                            // detachDisposable runs after the callback on both response branches,
                            // and is skipped when callback is null.
                            detachDisposable()
                        }
                    }

                    override fun onMError(e: String) {
                        // The null-safe call means the error is silently dropped when there is no
                        // callback.
                        callback?.deleteAddressFailed(e)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        callback?.onComplete()
                    }
                })
    }
}
