/*
 * Loads one page of the user's materials as teaching-plan entities and passes the result to an
 * optional callback on the main thread. Response code "0" yields the list data, any other code
 * yields the server message, and transport errors yield the raw error text. Completion is
 * forwarded to the callback after the base observer's handling.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.contract.MyMaterialListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyMaterialListModelImp : BaseModel(), MyMaterialListContract.MyMaterialModel {

    /**
     * `pag` is passed unchanged to loadMyMaterialList, and the code does no range check. A null
     * callback still sends the request, but nothing is reported.
     */
    override fun loadMyMaterial(pag: Int,callback: MyMaterialListContract.MyMaterialCallback?) {
        RetrofitHelper.api
            .loadMyMaterialList(pag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<BaseListData<TeachingPlanDetailEntity>>>(){
                override fun requestSuccess(t: BaseObjData<BaseListData<TeachingPlanDetailEntity>>) {
                    callback?.apply {
                        if(t.code == "0"){
                            // A code-"0" response must contain data, because `!!` throws on null.
                            loadMyMaterialSuccess(t.data!!)
                        }else{
                            loadMyMaterialFailed(t.msg)
                        }
                    }
                }

                override fun onMError(e: String) {
                    callback?.apply {
                        // Unlike the code-based failure path, this passes the raw error string `e`
                        // through unchanged.
                        loadMyMaterialFailed(e)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }
            })
    }
}
