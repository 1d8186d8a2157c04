/*
 * Presenter that sends a map of request parameters to its model. It passes the string result, a
 * failure message or completion to the view through a callback created in init.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.RequestPingAppContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.RequestPingAppModelImp

class RequestPingAppPresenterImp(view:RequestPingAppContract.RequestPingAppView) :BasePresenter<RequestPingAppContract.RequestPingAppView>()
        ,RequestPingAppContract.RequestPingAppPresenter{
    private var model:RequestPingAppContract.RequestPingAppModel ?=null
    /**
     * This class has no detachView override, so this callback is kept after a detach.
     */
    var callback:RequestPingAppContract.RequestPingAppCallback
    init {
        attachView(view)
        model= RequestPingAppModelImp()
        callback= object :RequestPingAppContract.RequestPingAppCallback{
            override fun loadPingRequestInfoSuccess(info: String) {
                this@RequestPingAppPresenterImp.view.loadPingRequestInfoSuccess(info)
            }

            override fun loadPingRequestInfoFailed(msg: String) {
                this@RequestPingAppPresenterImp.view.loadPingRequestInfoFailed(msg)
            }

            override fun onComplete() {
                this@RequestPingAppPresenterImp.view.onComplete()
            }

        }
    }
    /**
     * params is forwarded as it is; an empty map is not rejected here.
     */
    override fun loadPingRequestInfo(params: Map<String, String>) {
        model?.loadPingRequestInfo(params,callback)
    }
}
