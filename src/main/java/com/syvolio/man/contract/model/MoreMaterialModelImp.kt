/*
 * Fetches a list of TeachingPlanDetailEntity items from loadMoreMaterialList and passes it, or an
 * error message, to an optional MoreMaterialContract callback. The request runs on the RxJava IO
 * scheduler, and the callback is invoked on the Android main thread.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.MoreMaterialContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MoreMaterialModelImp : BaseModel(), MoreMaterialContract.MoreMaterialModel {
    override fun loadMoreMaterial(callback: MoreMaterialContract.MoreMaterialCallback?) {
       RetrofitHelper.getApi().loadMoreMaterialList()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object :ProgressObserver<BaseListData<TeachingPlanDetailEntity>>(){
                   override fun requestSuccess(t: BaseListData<TeachingPlanDetailEntity>) {
                       if(callback != null){
                           // Success needs code "0" and non-null data. Code "0" with null data is
                           // reported as a failure carrying t.msg.
                           if(t.code == "0" && t.data != null){
                               callback.loadMoreMaterialSuccess(t.data)
                           }else{
                               callback.loadMoreMaterialFailed(t.msg)
                           }
                           detachDisposable()
                       }
                   }

                   override fun onMError(e: String) {
                       // The ?. call does nothing when callback is null; otherwise e is forwarded
                       // unchanged.
                       callback?.loadMoreMaterialFailed(e)
                   }

                   override fun onComplete() {
                       super.onComplete()
                       callback?.onComplete()
                   }
               })
    }
}
