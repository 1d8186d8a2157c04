/*
 * Sends the given code string to the unlock-video endpoint, with the request on the IO scheduler
 * and results on the main thread. A reply code of "0" triggers the no-argument success callback,
 * and any other reply code passes the server message. A transport error passes a localized
 * load-failed string.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.UnlockOperationStudyVideoBySecretContract
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Implements the contract directly and, unlike the other models here, does not extend BaseModel.
 */
class UnlockVideoBySecretModelImp : UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretModel{

    override fun unlockOVideoBySecret(code: String, callback: UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretCallback?) {
        RetrofitHelper.getApi().unlockVideoBySecret(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseBean>(){
                    override fun requestSuccess(t: BaseBean) {
                        if(callback!=null){
                            // Two codes meet here: the parameter code is the value sent out, while
                            // t.code is the server's result status compared with "0".
                            if(t.code=="0"){
                                callback.unlockOVideoBySecretSuccess()
                            }else{
                                callback.unlockOVideoBySecretFailed(t.msg)
                            }
                        }

                    }


                    override fun onMError(e: String) {
                        if(callback!=null){
                            callback.unlockOVideoBySecretFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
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
