/*
 * Fetches one page of trainings, wrapped in BaseListData, running the request on the IO scheduler
 * and delivering to the callback on the main thread. Code "0" hands over the page data, other
 * codes pass the server message, and transport errors pass the observer's raw error text. Nothing
 * is stored in this model, so the caller holds on to each page it receives.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.TrainingEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.man.contract.TrainingListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrainingListModelImp : BaseModel(),TrainingListContract.TrainingListModel {
    /**
     * pag is passed straight to the API with no range check, so page numbering follows whatever
     * that endpoint expects.
     */
    override fun loadTrainingList(pag: Int, trainingListCallback: TrainingListContract.TrainingListCallback?) {
        RetrofitHelper.getApi().loadTrainingList(pag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseObjData<BaseListData<TrainingEntity>>>(){
                    override fun requestSuccess(t: BaseObjData<BaseListData<TrainingEntity>>) {
                        if(trainingListCallback!=null){
                            if(t.code=="0"){
                                trainingListCallback.loadTrainingListSuccess(t.data!!)
                            }else{
                                trainingListCallback.loadTrainingListFailed(t.msg)
                            }
                            detachDisposable()
                        }

                    }


                    override fun onMError(e: String) {
                        if(trainingListCallback!=null){
                            // e is forwarded as-is rather than replaced with a localized string.
                            trainingListCallback.loadTrainingListFailed(e)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if(trainingListCallback!=null){
                            trainingListCallback.onComplete()
                        }
                    }
                })
    }
}
