/*
 * Presenter for sending a code to a mobile number: sendCode passes mobile and type to the model,
 * and the callback built in init maps the model's success, failure and completion onto the view.
 * detachView clears the callback once the base detach has run.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.SendCodeContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.SendCodeModelImp

class SendCodePresenterImp(view:SendCodeContract.SendCodeView) :BasePresenter<SendCodeContract.SendCodeView>()
        ,SendCodeContract.SendCodePresenter{

    private var model:SendCodeContract.SendCodeModel ?=null
    var callback:SendCodeContract.SendCodeCallback?=null
    init {
        attachView(view)
        model=SendCodeModelImp()
        callback= object :SendCodeContract.SendCodeCallback{
            override fun sendCodeSuccess(msg: String) {
                this@SendCodePresenterImp.view.sendCodeSuccess(msg)
            }

            override fun sendCodeFailed(msg: String) {
                this@SendCodePresenterImp.view.sendCodeFailed(msg)
            }

            override fun onComplete() {
                this@SendCodePresenterImp.view.onComplete()
            }

        }
    }
    override fun sendCode(mobile: String, type: String) {
        model?.sendCode(mobile,type,callback)
    }

    override fun detachView() {
        super.detachView()
        // Any sendCode call made after this passes null as the callback to the model.
        if (callback!=null){
            callback=null
        }
    }
}
