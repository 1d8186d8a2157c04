/*
 * Loads the hot city list over Retrofit and hands the data or an error message to an optional
 * HotCityListContract callback. The request runs on the RxJava IO scheduler and results are
 * delivered on the Android main thread. With a null callback the response is still received, but
 * nothing is reported.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.CityEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.HotCityListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HotCityListModelImp : BaseModel(), HotCityListContract.HotCityListModel {
    override fun loadCity(callback:HotCityListContract.HotCityListCallback?) {
       RetrofitHelper.getApi().loadHotCityList()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object :ProgressObserver<BaseListData<CityEntity>>(){
                   override fun requestSuccess(t: BaseListData<CityEntity>) {
                       if(callback != null){
                           // Success needs both code "0" and non-null data. A body with code "0"
                           // but null data still goes to loadCityFailed with t.msg.
                           if(t.code == "0" && t.data != null){
                               callback.loadCitySuccess(t.data)
                           }else{
                               callback.loadCityFailed(t.msg)
                           }
                       }
                   }

                   override fun onMError(e: String) {
                       if(callback != null){
                           // Here the error text e is forwarded unchanged rather than replaced by
                           // a resource string.
                           callback.loadCityFailed(e)
                       }
                   }

                   override fun onComplete() {
                       super.onComplete()
                       if (callback != null) {
                           callback.onComplete()
                       }
                   }
               })
    }
}
