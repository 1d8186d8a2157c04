/*
 * Groups the roles of loading the hot-city list, which takes no argument. As with the city list,
 * the view accepts nullable elements so the callback's non-null list can be passed straight to it.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.CityEntity
import com.syvolio.man.contract.base.BaseView

/** 热门城市列表 */
interface HotCityListContract {

    interface HotCityListView : BaseView {
        fun loadHotCityListSuccess(cityList: List<CityEntity?>)

        fun loadHotCityListFailed(msg: String)
    }

    interface HotCityListPresenter {
        fun loadCity()
    }

    interface HotCityListModel {
        fun loadCity(callback: HotCityListCallback?)
    }

    interface HotCityListCallback {
        fun loadCitySuccess(cities: List<CityEntity>)

        fun loadCityFailed(msg: String)

        fun onComplete()
    }
}
