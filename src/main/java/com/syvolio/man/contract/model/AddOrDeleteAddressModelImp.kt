/*
 * Sends address add, update and delete requests through the Retrofit API, each on the io
 * scheduler, with results observed on the Android main thread. All three follow the same pattern.
 * A transport error passes its text to the matching failed method. A server response with code "0"
 * reports success, and any other code passes the server's msg as a failure. Completion is
 * forwarded to the callback after the base observer's own handling. The callback is optional; when
 * it is null, requests still run but nobody is told.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.contract.AddOrDeleteAddressContract
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddOrDeleteAddressModelImp: AddOrDeleteAddressContract.AddOrDeleteAddressModel {

    /**
     * The params go to the API as given; this class adds or checks no keys.
     */
    override fun addNewAddress(params: Map<String, String>,
                               addOrDeleteAddressCallback: AddOrDeleteAddressContract.AddOrDeleteAddressCallback?) {
        RetrofitHelper.getApi()
            .addNewAddress(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseBean>() {
                override fun onMError(e: String) {
                    addOrDeleteAddressCallback?.addNewAddressFailed(e);
                }

                override fun requestSuccess(t: BaseBean) {
                    // Success requires exactly the string "0"; for example, a code of "00" or "1"
                    // routes to addNewAddressFailed with t.msg.
                    if (t.code == "0") {
                        addOrDeleteAddressCallback?.addNewAddressSuccess()
                    } else {
                        addOrDeleteAddressCallback?.addNewAddressFailed(t.msg)
                    }
                }

                override fun onComplete() {
                    // The base observer's completion runs before the callback is told, so its work
                    // is finished when onComplete reaches the caller.
                    super.onComplete()
                    addOrDeleteAddressCallback?.onComplete()
                }
            })
    }

    override fun updateAddress(
        params: Map<String, String>,
        addOrDeleteAddressCallback: AddOrDeleteAddressContract.AddOrDeleteAddressCallback?
    ) {
        RetrofitHelper.getApi()
            .updateAddress(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseBean>() {
                override fun onMError(e: String) {
                    addOrDeleteAddressCallback?.updateAddressFailed(e);
                }

                override fun requestSuccess(t: BaseBean) {
                    if (t.code == "0") {
                        addOrDeleteAddressCallback?.updateAddressSuccess()
                    } else {
                        addOrDeleteAddressCallback?.updateAddressFailed(t.msg)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    addOrDeleteAddressCallback?.onComplete()
                }
            })
    }

    /**
     * Only the address id is sent here, not a parameter map.
     */
    override fun deleteAddress(
        addressID: String,
        addOrDeleteAddressCallback: AddOrDeleteAddressContract.AddOrDeleteAddressCallback?
    ) {
        RetrofitHelper.getApi()
            .deleteAddress(addressID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseBean>() {
                override fun onMError(e: String) {
                    addOrDeleteAddressCallback?.deleteAddressFailed(e);
                }

                override fun requestSuccess(t: BaseBean) {
                    if (t.code == "0") {
                        addOrDeleteAddressCallback?.deleteAddressSuccess()
                    } else {
                        addOrDeleteAddressCallback?.deleteAddressFailed(t.msg)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    addOrDeleteAddressCallback?.onComplete()
                }
            })
    }
}
