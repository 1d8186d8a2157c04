/*
 * Loads one page of products and reports the result to an optional callback on the Android main
 * thread. Code "0" hands over the list data, and other codes hand over the server message.
 * Transport errors forward their raw message. detachDisposable follows a delivered response, and
 * completion is passed on after the base observer's own onComplete.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.contract.ProductListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProductListModelImp : BaseModel(), ProductListContract.ProductListModel {

    override fun loadProductList(pag: Int, callback: ProductListContract.ProductListCallback?) {
        RetrofitHelper.api.loadProductList(pag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<BaseListData<ProductBean>>>() {
                override fun requestSuccess(t: BaseObjData<BaseListData<ProductBean>>) {
                    callback?.let {
                        if (t.code == "0") {
                            // A code-"0" response must include data, since `!!` throws on null.
                            it.loadProductListSuccess(t.data!!)
                        } else {
                            it.loadProductListFailed(t.msg)
                        }
                        // This is reached only when callback is non-null, after success or failure
                        // has been reported.
                        detachDisposable()
                    }
                }

                override fun onMError(e: String) {
                    // The error text `e` is forwarded unchanged, with no detachDisposable call
                    // here.
                    callback?.loadProductListFailed(e)

                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }

            })
    }
}
