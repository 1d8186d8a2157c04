/*
 * Loads detail data for one productID, reports it to an optional MaterialDetailContract callback
 * and keeps the last successful result in memory. A caller must run loadMaterialDetail and wait
 * for its success callback before getMaterialDetailData returns anything other than null. The
 * request runs on the RxJava IO scheduler, and results are delivered on the Android main thread.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.contract.MaterialDetailContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MaterialDetailModelImp : BaseModel(), MaterialDetailContract.MaterialDetailModel {
    /**
     * Written only on the success path, on the main thread. A later failed load leaves the
     * previous value in place.
     */
    private var materialBean: TeachingPlanDetailEntity? = null

    override fun loadMaterialDetail(productID: String,callback: MaterialDetailContract.MaterialDetailCallback?) {
       RetrofitHelper.getApi().loadMaterialDetail(productID)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object :ProgressObserver<BaseObjData<TeachingPlanDetailEntity>>(){
                   override fun requestSuccess(t: BaseObjData<TeachingPlanDetailEntity>) {
                       if(callback != null){
                           if(t.code == "0" && t.data != null){
                               // The cache is set before the callback runs, so a
                               // getMaterialDetailData call made inside loadMaterialDetailSuccess
                               // already sees the new data. Caching happens only when a callback
                               // was given.
                               materialBean = t.data
                               callback.loadMaterialDetailSuccess(t.data)
                           }else{
                               callback.loadMaterialDetailFailed(t.msg)
                           }
                           detachDisposable()
                       }
                   }

                   override fun onMError(e: String) {
                       if(callback != null){
                           callback.loadMaterialDetailFailed(e)
                       }
                   }

                   override fun onComplete() {
                       super.onComplete()
                       if(callback != null){
                           callback.onComplete()
                       }
                   }
               })
    }

    override fun getMaterialDetailData(): TeachingPlanDetailEntity? {
        return materialBean
    }
}
