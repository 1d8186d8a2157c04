package com.syvolio.man.contract

import com.syvolio.main.entity.CityEntity
import com.syvolio.main.entity.DistrictEntity
import com.syvolio.main.entity.ProvinceBean
import com.syvolio.man.contract.base.BaseView

/**
 * 获取省份，城市，地区的契约类
 * **/
interface ProvinceCityDistrictContract{

    /**
     * The three loads share one callback type. Every implementer of ProvinceCityCallback must
     * handle province, city and district results, even when it only requests one level.
     */
    interface ProvinceCityDistrictModel{

        /**
         * 加载省份列表数据
         * @param callback 从服务器获取数据后的回调接口
         * **/
        fun loadProvince(callback: ProvinceCityCallback?)


        /**
         * 加载城市列表数据
         * @param provinceID 省份id
         * @param callback 加载城市列表数据的回调接口
         * **/
        fun loadCity(provinceID: String, callback: ProvinceCityCallback?)


        /**
         * 加载区县数据
         * @param cityID 城市id
         * @param callback 加载区县数据的回调接口，数据加载结果
         * **/
        fun loadDistract(cityID: String, callback: ProvinceCityCallback?)
    }



    /**
     * One parameterless onComplete serves all three levels, so it cannot tell which of the
     * province, city or district requests finished.
     */
    interface ProvinceCityCallback{

        /**
         * 加载省份列表数据成功
         * @param provinces 加载成功的数据
         * **/
        fun loadProvinceSuccess(provinces : List<ProvinceBean>)


        /**
         * 获取省份列表数据失败
         * @param msg 获取省份列表失败的原因
         * **/
        fun loadProvinceFailed(msg : String)


        /**
         * 获取城市列表数据成功
         * @param cities 获取成功的数据
         * **/
        fun loadCitySuccess(cities : List<CityEntity>)


        /**
         * 获取城市列表数据失败
         * @param msg 获取数据失败的原因
         * **/
        fun loadCityFailed(msg : String)


        /**
         * 获取区县数据成功
         * @param districts 成功获取的数据
         * **/
        fun loadDistrictSuccess(districts : List<DistrictEntity>)

        /**
         * 获取区县数据失败
         * @param msg 获取数据失败的原因
         * **/
        fun loadDistrictFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()

    }



    /**
     * Declares the same six result methods as ProvinceCityCallback, but has no onComplete.
     */
    interface ProvinceCityDistrictView : BaseView{

        /**
         * 加载省份列表数据成功
         * @param provinces 加载成功的数据
         * **/
        fun loadProvinceSuccess(provinces : List<ProvinceBean>)


        /**
         * 获取省份列表数据失败
         * @param msg 获取省份列表失败的原因
         * **/
        fun loadProvinceFailed(msg : String)

        /**
         * 获取城市列表数据成功
         * @param cities 获取成功的数据
         * **/
        fun loadCitySuccess(cities : List<CityEntity>)


        /**
         * 获取城市列表数据失败
         * @param msg 获取数据失败的原因
         * **/
        fun loadCityFailed(msg : String)


        /**
         * 获取区县数据成功
         * @param districts 成功获取的数据
         * **/
        fun loadDistrictSuccess(districts : List<DistrictEntity>)

        /**
         * 获取区县数据失败
         * @param msg 获取数据失败的原因
         * **/
        fun loadDistrictFailed(msg : String)
    }


    /**
     * Each lower level is requested by a String id from the level above: provinceID for cities and
     * cityID for districts. Provinces need no id.
     */
    interface ProvinceCityDistrictPresenter{
        /**
         * 加载省份列表数据
         * ***/
        fun loadProvince()


        /**
         * 加载城市列表数据
         * @param provinceID 省份id
         * **/
        fun loadCity(provinceID : String)


        /**
         * 加载区县数据
         * @param cityID 城市id
         * **/
        fun loadDistract(cityID : String)

    }


}
