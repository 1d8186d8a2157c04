/*
 * Loads the cities of one province and keeps the last successful list in memory for later reads.
 * loadCity runs the request on the IO scheduler and observes it on the main thread. On a "0" code
 * with non-null data it stores the list in cityData before calling loadCitySuccess, and
 * getCityList returns that stored list. Errors pass the raw error string e straight through.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.CityEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.CityListContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CityListModelImp : BaseModel(), CityListContract.CityListModel {

    /**
     * Stays null until a successful load, and keeps its previous value when a later load fails.
     */
    var cityData: List<CityEntity>? = null

    override fun loadCity(provinceID: String, callback: CityListContract.CityListCallback?) {
        RetrofitHelper.getApi()
                .loadCityList(provinceID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseListData<CityEntity>>() {
                    override fun requestSuccess(t: BaseListData<CityEntity>) {
                        // The cache is written only inside this check, so a load made with a null
                        // callback leaves cityData unchanged.
                        if (callback != null) {
                            val data = t.data
                            // Both conditions are required: a "0" code with null data is reported
                            // as a failure carrying t.msg.
                            if (t.code == "0" && data != null) {
                                cityData = data
                                callback.loadCitySuccess(data)
                            } else {
                                callback.loadCityFailed(t.msg)
                            }
                        }
                    }

                    override fun onMError(e: String) {
                        callback?.loadCityFailed(e)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        callback?.onComplete()
                    }
                })
    }

    override fun getCityList(): List<CityEntity>? {
        return cityData
    }
}
