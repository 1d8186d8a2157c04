/*
 * Sends a user-info update to the server through the API from RetrofitHelper and reports the
 * outcome to an optional callback. The request runs on the RxJava IO scheduler, and its results
 * come back on the Android main thread, so callback methods may touch the UI. A response code of
 * "0" counts as success. Any other code, or an error, ends in updateUserInfoFailed.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.httplib.model.BaseBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.UpdateUserInfoContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *@ClassName UpdateUserInfoModelImp
 *@Description 用户信息model层
 **/
class UpdateUserInfoModelImp : BaseModel(), UpdateUserInfoContract.UpdateUserInfoModel {

    /**
     * params goes to the API unchanged. With a null callback the request is still sent, but
     * nothing is reported.
     */
    override fun updateUserInfo(params: Map<String, String>, callback: UpdateUserInfoContract.UpdateUserInfoCallback?) {
        RetrofitHelper
            .getApi()
            .updateUserInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseBean>(){

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }

                override fun requestSuccess(t: BaseBean) {
                    callback?.let {
                        if (t.code == "0") {
                            callback.updateUserInfoSuccess()
                        } else {
                            callback.updateUserInfoFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        // The error text e is dropped, and the localized load_failed string is
                        // reported instead.
                        callback.updateUserInfoFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

            })
    }


}
