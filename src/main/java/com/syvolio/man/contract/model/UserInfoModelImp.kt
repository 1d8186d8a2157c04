/*
 * Fetches the current user's profile from the server and keeps the last successful copy for later
 * reads. loadUserInfo subscribes on the IO scheduler and delivers on the Android main thread. On
 * code "0" it stores the payload in userInfo and then passes it to the callback; otherwise it
 * passes the server message or the localized load_failed text. getUserInfo returns the stored copy
 * without making a request.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.UserInfoContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *@ClassName UserInfoModelImp
 *@Description 用户信息model层
 **/
class UserInfoModelImp : BaseModel(), UserInfoContract.UserInfoModel {

    /**
     * Null until a load succeeds. A failed load leaves the earlier value in place.
     */
    private var userInfo: UserInfoBean? = null

    override fun loadUserInfo(callback: UserInfoContract.UserInfoCallback?) {
        RetrofitHelper
            .getApi()
            .loadUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<UserInfoBean>>(){

                override fun onComplete() {
                    super.onComplete()
                    callback?.let {
                        callback.onComplete()
                    }
                }

                override fun requestSuccess(t: BaseObjData<UserInfoBean>) {
                    callback?.let {
                        if (t.code == "0") {
                            // The write sits inside the callback?.let block, so with a null
                            // callback the response is thrown away and userInfo keeps its old
                            // value.
                            userInfo = t.data
                            callback.loadUserInfoSuccess(t.data)
                        } else {
                            callback.loadUserInfoFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    callback?.let {
                        callback.loadUserInfoFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                    }
                }

            })
    }

    override fun getUserInfo(): UserInfoBean? {
        return userInfo
    }
}
