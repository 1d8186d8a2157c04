/*
 * Loads the address list on the io scheduler and delivers it on the main thread. A code of "0"
 * hands t.data to the callback, any other code hands over t.msg, and a transport error hands over
 * its text. Completion follows the base observer's own handling.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.man.contract.AddressListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressListModelImp: BaseModel(), AddressListContract.AddressListModel {
    override fun loadAddressList(addressListCallback: AddressListContract.AddressListCallback?) {
        RetrofitHelper.getApi()
            .loadAddressList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:ProgressObserver<BaseListData<AddressBean>>(){
                override fun onMError(e: String) {
                    addressListCallback?.loadAddressListFailed(e)
                }

                override fun requestSuccess(t: BaseListData<AddressBean>) {
                    // With a null callback, the response is dropped and detachDisposable is
                    // skipped as well.
                    if (addressListCallback != null) {
                        if (t.code == "0"){
                            addressListCallback.loadAddressListSuccess(t.data)
                        }else{
                            addressListCallback.loadAddressListFailed(t.msg)
                        }

                        // Disposes this model's composite after any server reply, so disposables
                        // added to it later are disposed at once.
                        detachDisposable()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    addressListCallback?.onComplete()
                }
            })
    }
}
