/*
 * Submits an order through the shared Retrofit API on the IO scheduler and reports back on the
 * Android main thread. The response is mapped onto the callback. A code of "0" passes on the
 * returned OrderEntity, any other code passes the server message, and a transport error passes a
 * localized load-failed string.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.SubmitOrderContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SubmitOrderModelImp : BaseModel(),SubmitOrderContract.SubmitOrderModel {

    override fun submitOrder(path:String,params:Map<String,String>,callback: SubmitOrderContract.SubmitOrderCallback?) {
        RetrofitHelper.getApi().submitOrder(path,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<OrderEntity>>(){
                    override fun requestSuccess(t: BaseObjData<OrderEntity>) {
                        if(callback!=null){
                            // The server marks success with the exact string "0". For example,
                            // code "1" with msg "x" sends "x" to submitOrderFailed.
                            if(t.code=="0"){
                                callback.submitOrderSuccess(t.data!!)
                            }else{
                                callback.submitOrderFailed(t.msg)
                            }
                            // Reached only after a response arrives while a callback exists; with
                            // a null callback the response is dropped and this call is skipped.
                            detachDisposable()
                        }

                    }


                    override fun onMError(e: String) {
                        if(callback!=null){
                            // The raw error text e is discarded, so the caller sees the fixed
                            // localized message instead.
                            callback.submitOrderFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if(callback!=null){
                            callback.onComplete()
                        }
                    }
                })
    }
}
