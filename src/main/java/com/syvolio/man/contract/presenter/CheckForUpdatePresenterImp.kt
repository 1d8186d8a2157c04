/*
 * Connects an update-check screen to CheckForUpdateModelImp. The constructor attaches the view,
 * creates the model and builds one callback that relays success, failure and completion straight
 * to getView(). checkForUpdate() hands that callback to the model, and detachView() clears it, so
 * a check requested after detaching passes null to the model.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.bean.CheckForUpdateBean
import com.syvolio.man.contract.CheckForUpdateContract
import com.syvolio.man.contract.CheckForUpdateContract.CheckForUpdateCallback
import com.syvolio.man.contract.CheckForUpdateContract.CheckForUpdateView
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.CheckForUpdateModelImp

class CheckForUpdatePresenterImp(view: CheckForUpdateView):BasePresenter<CheckForUpdateContract.CheckForUpdateView>(),CheckForUpdateContract.CheckForUpdatePresenter{
    private var model:CheckForUpdateContract.CheckForUpdateModel?=null
    /**
     * Public and nullable. A callback the model has already received keeps its own reference, so
     * nulling this field does not take it back from the model.
     */
    var callback:CheckForUpdateCallback?=null

    init {
        attachView(view)
        model= CheckForUpdateModelImp()
        callback=object :CheckForUpdateContract.CheckForUpdateCallback{
            override fun checkForUpdateSuccess(checkForUpdateBean: CheckForUpdateBean) {
                getView().checkForUpdateSuccess(checkForUpdateBean)
            }

            override fun checkForUpdateFailed(msg: String) {
                getView().checkForUpdateFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun checkForUpdate() {
        model?.checkForUpdate(callback)
    }

    override fun detachView() {
        super.detachView()
        if(callback!=null){
            callback=null
        }
    }
}
