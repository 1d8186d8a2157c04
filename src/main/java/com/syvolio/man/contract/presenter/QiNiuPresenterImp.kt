/*
 * Presenter that asks its model to load a token and passes the result to the view through a
 * callback built in init. getQiNiuToken reads the model's current value without making a request.
 * detachView drops the callback after the base detach has run.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.QiNiuContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.QiNiuModelImp

class QiNiuPresenterImp(view:QiNiuContract.QiNiuView) :BasePresenter<QiNiuContract.QiNiuView>(),QiNiuContract.QiNiuPresenter {

    private var model:QiNiuContract.QiNiuModel ?=null
    var callback:QiNiuContract.QiNiuCallback ?=null
    init {
        attachView(view)
        model=QiNiuModelImp()
        callback= object : QiNiuContract.QiNiuCallback{
            override fun loadQiNiuTokenSuccess(qiNiuToken: String) {
                this@QiNiuPresenterImp.view.loadQiNiuSuccess(qiNiuToken)
            }

            override fun loadQiNiuTokenFailed(msg: String) {
                this@QiNiuPresenterImp.view.loadQiNiuFailed(msg)
            }

            override fun onComplete() {
                this@QiNiuPresenterImp.view.onComplete()
            }
        }
    }
    override fun loadQiNiuToken() {
        model?.loadQiNiuToken(callback)
    }

    override fun getQiNiuToken(): String? {
        return model?.getQiNiuToken()
    }

    /** Property form of getQiNiuToken(). */
    val qiNiuToken: String?
        @JvmName("qiNiuToken") get() = getQiNiuToken()

    override fun detachView() {
        super.detachView()
        if (callback!=null){
            callback=null
        }
    }
}
