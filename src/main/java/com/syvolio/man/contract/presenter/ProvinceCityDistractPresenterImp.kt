/*
 * Presenter for a three-level region picker: provinces, then the cities of a chosen province, then
 * the districts of a chosen city. It attaches the view, creates the model, and builds one shared
 * callback that forwards each of the seven model results to the matching view method. The view
 * sets the order by passing an ID taken from the previous level's result, and detachView drops the
 * callback.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.CityEntity
import com.syvolio.main.entity.DistrictEntity
import com.syvolio.main.entity.ProvinceBean
import com.syvolio.man.contract.ProvinceCityDistrictContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.ProvinceCityDistractModelImp

class ProvinceCityDistractPresenterImp(view:ProvinceCityDistrictContract.ProvinceCityDistrictView) :BasePresenter<ProvinceCityDistrictContract.ProvinceCityDistrictView>()
        ,ProvinceCityDistrictContract.ProvinceCityDistrictPresenter{

    var model:ProvinceCityDistrictContract.ProvinceCityDistrictModel ?=null
    /**
     * One callback serves all three loads, so the view tells results apart only by which method is
     * called, not by which request caused it.
     */
    private var callback: ProvinceCityDistrictContract.ProvinceCityCallback ?=null
    init {
        attachView(view)
        model= ProvinceCityDistractModelImp()
        callback= object : ProvinceCityDistrictContract.ProvinceCityCallback{
            override fun loadProvinceSuccess(provinces: List<ProvinceBean>) {
                this@ProvinceCityDistractPresenterImp.view.loadProvinceSuccess(provinces)
            }

            override fun loadProvinceFailed(msg: String) {
                this@ProvinceCityDistractPresenterImp.view.loadProvinceFailed(msg)
            }

            override fun loadCitySuccess(cities: List<CityEntity>) {
                this@ProvinceCityDistractPresenterImp.view.loadCitySuccess(cities)
            }

            override fun loadCityFailed(msg: String) {
                this@ProvinceCityDistractPresenterImp.view.loadCityFailed(msg)
            }

            override fun loadDistrictSuccess(districts: List<DistrictEntity>) {
                this@ProvinceCityDistractPresenterImp.view.loadDistrictSuccess(districts)
            }

            override fun loadDistrictFailed(msg: String) {
                this@ProvinceCityDistractPresenterImp.view.loadDistrictFailed(msg)
            }

            override fun onComplete() {
                this@ProvinceCityDistractPresenterImp.view.onComplete()
            }
        }
    }
    override fun loadProvince() {
        model?.loadProvince(callback)
    }

    override fun loadCity(provinceID: String) {
        // provinceID goes to the model as given; nothing here checks that it is empty or that it
        // belongs to a loaded province.
        model?.loadCity(provinceID,callback)
    }

    override fun loadDistract(cityID: String) {
        model?.loadDistract(cityID,callback)
    }

    /**
     * After this runs, callback is null, so any later load call hands the model a null callback.
     */
    override fun detachView() {
        super.detachView()
        if (callback!=null){
            callback=null
        }
    }
}
