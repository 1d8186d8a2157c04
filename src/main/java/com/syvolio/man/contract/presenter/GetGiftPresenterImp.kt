/*
 * Passes a gift-claim request's parameter map to GetGiftModelImp and relays success, failure with
 * its message, and completion to the view through a callback created right after the view is
 * attached.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.GetGiftContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.GetGiftModelImp

class GetGiftPresenterImp : BasePresenter<GetGiftContract.GetGiftView>, GetGiftContract.GetGiftPresenter {

    private var model: GetGiftContract.GetGiftModel? = null
    var callback: GetGiftContract.GetGiftCallback? = null

    constructor(view: GetGiftContract.GetGiftView) : super() {
        attachView(view)
        model = GetGiftModelImp()
        callback = object : GetGiftContract.GetGiftCallback {
            override fun getGiftSuccess() {
                getView().getGiftSuccess()
            }

            override fun getGiftFailed(msg: String) {
                getView().getGiftFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun getGift(params: MutableMap<String, String>) {
        model?.getGift(params, callback)
    }


    /**
     * After the base detach, the callback is dropped, so later getGift calls hand the model null;
     * a request already under way keeps the callback it was given.
     */
    override fun detachView() {
        super.detachView()
        if (callback != null) {
            callback = null
        }
    }

}
