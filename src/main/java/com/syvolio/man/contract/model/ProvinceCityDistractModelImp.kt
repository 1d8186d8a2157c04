/*
 * Fetches province, city and district lists from the API and reports each result through one
 * shared callback interface. All three methods follow the same path: subscribe on the RxJava IO
 * scheduler, observe on the Android main thread, and handle the response in an anonymous
 * ProgressObserver. A response counts as success only when its code is "0" and its data list is
 * non-null. Any other response goes to the matching failed method with the server's msg. The class
 * keeps no state, so calls are independent, and a null callback means the request still runs but
 * nothing is reported.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.CityEntity
import com.syvolio.main.entity.DistrictEntity
import com.syvolio.main.entity.ProvinceBean
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.ProvinceCityDistrictContract
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProvinceCityDistractModelImp : ProvinceCityDistrictContract.ProvinceCityDistrictModel {

    override fun loadProvince(callback: ProvinceCityDistrictContract.ProvinceCityCallback?) {
        // Because of observeOn(AndroidSchedulers.mainThread()), every callback method below runs
        // on the main thread.
        RetrofitHelper.getApi()
                .loadProvince()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseListData<ProvinceBean>>() {

                    override fun requestSuccess(t: BaseListData<ProvinceBean>) {
                        callback?.let {
                            // Both checks are needed. A body with code "0" and null data still
                            // reaches loadProvinceFailed with its msg, so the !! below cannot
                            // throw.
                            if (t.code == "0" && t.data != null){
                                callback.loadProvinceSuccess(
                                        t.data!!)
                            }else{
                                callback.loadProvinceFailed(t.msg)
                            }
                        }
                    }

                    // The error string is forwarded unchanged, unlike several other models here
                    // that swap in a fixed resource string.
                    override fun onMError(e: String) {
                        callback?.let { callback.loadProvinceFailed(e) }
                    }

                    override fun onComplete() {
                        // The base observer's completion handling runs first. All three loads then
                        // share the same onComplete, so a caller running several at once cannot
                        // tell which one finished.
                        super.onComplete()
                        callback?.let {
                            callback.onComplete()
                        }
                    }
                })
    }

    /**
     * provinceID goes to loadCityList as given, with no empty or format check; only the response
     * code decides success.
     */
    override fun loadCity(provinceID: String, callback: ProvinceCityDistrictContract.ProvinceCityCallback?) {
        RetrofitHelper.getApi().loadCityList(provinceID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseListData<CityEntity>>() {
                    override fun requestSuccess(t: BaseListData<CityEntity>) {
                        callback?.let {
                            // Same rule as for provinces: code "0" with null data is treated as a
                            // failure.
                            if (t.code == "0" && t.data != null){
                                callback.loadCitySuccess(
                                        t.data!!)
                            }else{
                                callback.loadCityFailed(t.msg)
                            }
                        }
                    }

                    override fun onMError(e: String) {
                        callback?.let { callback.loadCityFailed(e) }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        callback?.let {
                            callback.onComplete()
                        }
                    }
                })
    }

    /**
     * The call is keyed by cityID. Success goes to loadDistrictSuccess; a bad code or a transport
     * error goes to loadDistrictFailed.
     */
    override fun loadDistract(cityID: String, callback: ProvinceCityDistrictContract.ProvinceCityCallback?) {
        RetrofitHelper.getApi().loadDistrictList(cityID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressObserver<BaseListData<DistrictEntity>>() {
                    override fun requestSuccess(t: BaseListData<DistrictEntity>) {
                        callback?.let {
                            if (t.code == "0" && t.data != null){
                                callback.loadDistrictSuccess(
                                        t.data!!)
                            }else{
                                callback.loadDistrictFailed(t.msg)
                            }
                        }
                    }

                    override fun onMError(e: String) {
                        callback?.let { callback.loadDistrictFailed(e) }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        callback?.let {
                            callback.onComplete()
                        }
                    }
                })
    }
}
