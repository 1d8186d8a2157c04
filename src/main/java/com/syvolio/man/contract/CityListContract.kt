/*
 * Groups the four roles of city-list loading. The presenter asks the model to load by province ID,
 * the model reports through a CityListCallback, and the view has success and failure entries on
 * top of the loading hooks it inherits from BaseView.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.CityEntity
import com.syvolio.man.contract.base.BaseView

/** 城市列表 */
interface CityListContract {

    interface CityListView : BaseView {
        /**
         * Takes nullable elements, so the non-null list from CityListCallback.loadCitySuccess can
         * be passed straight in, because Kotlin's read-only List is covariant.
         */
        fun loadCityListSuccess(cityList: List<CityEntity?>)

        fun loadCityListFailed(msg: String)
    }

    interface CityListPresenter {
        /** @param provinceID "" loads all cities */
        fun loadCity(provinceID: String)

        /** The last loaded list; null before the first success. */
        val cityList: List<CityEntity>?
    }

    interface CityListModel {
        fun loadCity(provinceID: String, callback: CityListCallback?)

        fun getCityList(): List<CityEntity>?
    }

    interface CityListCallback {
        fun loadCitySuccess(cities: List<CityEntity>)

        fun loadCityFailed(msg: String)

        fun onComplete()
    }
}
