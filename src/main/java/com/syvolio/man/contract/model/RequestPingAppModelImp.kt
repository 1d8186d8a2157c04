/*
 * Sends a parameter map to a separate base URL, Api.pingRequestUrl, and hands back the raw
 * response as a JSON string. The response is typed as Any, so no code field is checked, and any
 * body that arrives counts as success. That body is re-serialized with Gson for the callback.
 * Errors are reported with the submit_order_failed string instead of the original message.
 */
package com.syvolio.man.contract.model

import com.google.gson.Gson
import com.syvolio.main.httplib.api.Api
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.RequestPingAppContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RequestPingAppModelImp : BaseModel(), RequestPingAppContract.RequestPingAppModel {

    override fun loadPingRequestInfo(params: Map<String, String>, callback: RequestPingAppContract.RequestPingAppCallback?) {
        // getApi receives an explicit URL here, while the other models in this package call it
        // with no argument.
        RetrofitHelper.getApi(Api.pingRequestUrl)
                .loadPingInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<Any>() {
                    override fun requestSuccess(t: Any) {
                        callback?.let {
                            // Turning the untyped body back into JSON gives the caller a string it
                            // can parse into its own type.
                            val json = Gson().toJson(t)
                            callback.loadPingRequestInfoSuccess(json)
                        }
                    }

                    // The received error text is discarded, and the caller always sees the fixed
                    // submit_order_failed message.
                    override fun onMError(e: String) {
                        callback?.let {
                            callback.loadPingRequestInfoFailed(
                                    MApplication.getInstance().resources.getString(R.string.submit_order_failed))
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        callback?.let { callback.onComplete() }
                    }

                })
    }
}
