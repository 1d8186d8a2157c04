/*
 * Connects a city-list view to CityListModelImp. loadCity passes a province ID and a callback to
 * the model, and the callback maps the model's loadCitySuccess and loadCityFailed onto the view's
 * loadCityListSuccess and loadCityListFailed.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.CityEntity
import com.syvolio.man.contract.CityListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.CityListModelImp

class CityListPresenterImp(view: CityListContract.CityListView):BasePresenter<CityListContract.CityListView>(),CityListContract.CityListPresenter{
    private var model:CityListContract.CityListModel?=null
    /**
     * Non-null and assigned once in init. This presenter does not override detachView, so the
     * callback stays set for the presenter's whole life.
     */
    var cityListCallback:CityListContract.CityListCallback

    init {
        attachView(view)
        model=CityListModelImp()
        cityListCallback=object :CityListContract.CityListCallback{
            override fun loadCitySuccess(cities: List<CityEntity>) {
                getView().loadCityListSuccess(cities)
            }

            override fun loadCityFailed(msg: String) {
                getView().loadCityListFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }

        }
    }

    override fun loadCity(provinceID: String) {
        model?.loadCity(provinceID,cityListCallback)
    }

    /**
     * Read from the model on every access; the presenter holds no list of its own.
     */
    override val cityList: List<CityEntity>?
        get() = model?.getCityList()
}
