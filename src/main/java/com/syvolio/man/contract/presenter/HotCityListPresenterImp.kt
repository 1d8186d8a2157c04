/*
 * Loads the hot-city list through HotCityListModelImp and hands the result to the view. The
 * callback renames the model's events: loadCitySuccess and loadCityFailed become
 * loadHotCityListSuccess and loadHotCityListFailed on the view, with the city list or the message
 * passed through unchanged. onComplete is forwarded as is.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.CityEntity
import com.syvolio.man.contract.HotCityListContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.HotCityListModelImp

class HotCityListPresenterImp : BasePresenter<HotCityListContract.HotCityListView>, HotCityListContract.HotCityListPresenter {

    private var model: HotCityListContract.HotCityListModel? = null
    private var cityListCallback: HotCityListContract.HotCityListCallback? = null

    constructor(view: HotCityListContract.HotCityListView) : super(){
        attachView(view)
        model = HotCityListModelImp()
        cityListCallback = object : HotCityListContract.HotCityListCallback {
            override fun loadCitySuccess(cities: List<CityEntity>) {
                getView().loadHotCityListSuccess(cities)
            }

            override fun loadCityFailed(msg: String) {
                getView().loadHotCityListFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }

        }
    }

    /**
     * No parameters are passed, so what is fetched is up to the model alone.
     */
    override fun loadCity() {
        model?.loadCity(cityListCallback)
    }

    override fun detachView() {
        super.detachView()
        if (cityListCallback != null){
            cityListCallback = null
        }
    }

}
