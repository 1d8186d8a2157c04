/*
 * Loads one training's detail by ID, keeps the last successful entity in trainingData, and exposes
 * it through getTrainingEntity. The request runs on the IO scheduler with results on the main
 * thread. Code "0" with non-null data counts as success; other responses report the server
 * message, and transport errors report a localized load-failed string.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.TrainingEntity
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.MApplication
import com.syvolio.man.R
import com.syvolio.man.contract.TrainingDetailContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrainingDetailModelImp: BaseModel(),TrainingDetailContract.TrainingDetailModel {

    /**
     * Written only when a callback is present and the response succeeds, so with a null callback
     * even a successful load leaves it unchanged.
     */
    var trainingData:TrainingEntity? = null

    override fun loadTrainingDetail(trainingID: String, trainingDetailCallback: TrainingDetailContract.TrainingDetailCallback?) {
        RetrofitHelper.getApi().loadTrainingDetail(trainingID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<TrainingEntity>>(){
                    override fun requestSuccess(t: BaseObjData<TrainingEntity>) {
                        if(trainingDetailCallback!=null){
                            if(t.code=="0"&&t.data!=null){
                                trainingData = t.data!!
                                // The callback receives the same instance that getTrainingEntity
                                // will return afterwards.
                                trainingDetailCallback.loadTrainingDetailSuccess(trainingData!!)
                            }else{
                                trainingDetailCallback.loadTrainingDetailFailed(t.msg)
                            }
                            detachDisposable()
                        }

                    }


                    override fun onMError(e: String) {
                        if(trainingDetailCallback!=null){
                            trainingDetailCallback.loadTrainingDetailFailed(MApplication.getInstance().resources.getString(R.string.load_failed))
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if(trainingDetailCallback!=null){
                            trainingDetailCallback.onComplete()
                        }
                    }
                })
    }

    /**
     * Null until the first successful load; a later failed load leaves the previous entity in
     * place.
     */
    override fun getTrainingEntity(): TrainingEntity? {
        return trainingData
    }
}
