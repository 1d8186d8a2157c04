/*
 * Fetches a product's detail by ID from loadMaterialGoodsDetail, caches the last successful
 * ProductBean and notifies an optional callback on the main thread. Success requires code "0" and
 * non-null data. In that case the bean is stored before loadProductDetailSuccess runs, so
 * getProductDetailData agrees with what the callback saw. Other responses and transport errors
 * report their message text, and completion is forwarded after the base observer's handling.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.contract.ProductDetailContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProductDetailModelImp : BaseModel(), ProductDetailContract.ProductDetailModel {

    /**
     * Null until a load succeeds with a non-null callback. Failed loads leave the earlier value in
     * place.
     */
    private var materialBean: ProductBean? = null

    override fun loadProductDetail(
        productID: String,
        callback: ProductDetailContract.ProductDetailCallback?
    ) {
        RetrofitHelper.api.loadMaterialGoodsDetail(productID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<BaseObjData<ProductBean>>() {
                override fun requestSuccess(t: BaseObjData<ProductBean>) {
                    callback?.let {
                        if (t.code == "0" && t.data != null) {
                            // Assigned inside let, so no caching happens when callback is null.
                            materialBean = t.data
                            it.loadProductDetailSuccess(t.data!!)
                        } else {
                            it.loadProductDetailFailed(t.msg)
                        }
                        // Skipped when callback is null, because it is inside let.
                        // Otherwise it runs after success or failure.
                        detachDisposable()
                    }

                }

                override fun onMError(e: String) {
                    // The raw error text is passed through, and detachDisposable is not called on
                    // this path.
                    callback?.loadProductDetailFailed(e)
                }

                override fun onComplete() {
                    super.onComplete()
                    callback?.onComplete()
                }

            })
    }

    /**
     * Returns the most recently cached product detail, or null if none has been stored.
     */
    override fun getProductDetailData(): ProductBean? {
        return materialBean
    }
}
