/*
 * Loads the VIP rights data, which the server returns as a UserInfoBean, and remembers the last
 * successful result. loadVIPRights runs the request on the IO scheduler and observes it on the
 * Android main thread. On code "0" it stores the payload in userInfo before calling
 * loadVIPRightsSuccess; other codes and errors go to loadVIPRightsFailed. getVIPRights returns the
 * stored value without a new request.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.VIPRightsContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description VIP权益
 */
class VIPRightsModelImp : BaseModel(),VIPRightsContract.VIPRightsModel{

    /**
     * Stays null until a load succeeds. It is written only when a callback was supplied, because
     * the write sits inside callback?.let.
     */
    private var userInfo: UserInfoBean? = null

    override fun loadVIPRights(callback: VIPRightsContract.VIPRightsCallback?) {
        RetrofitHelper.getApi()
            .loadVIPRights()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<UserInfoBean>>(){
                override fun requestSuccess(t: BaseObjData<UserInfoBean>) {
                    callback?.let {
                        if (t.code == "0") {
                            userInfo = t.data
                            callback.loadVIPRightsSuccess(t.data)
                        } else {
                            callback.loadVIPRightsFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        // The error text is replaced by the localized load_failed string.
                        callback.loadVIPRightsFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }
            })
    }

    override fun getVIPRights(): UserInfoBean? {
        return userInfo
    }
}
