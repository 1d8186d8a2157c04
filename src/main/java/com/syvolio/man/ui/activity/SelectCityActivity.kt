/*
 * Lets the user pick a city from a full list, a hot-city list, their located city or a name
 * search, and returns the choice to the calling screen. initView builds the adapter and both
 * presenters. initData then loads all cities and hot cities and starts location after a permission
 * request. The adapter is the shared hub: presenter results, location fixes, search filtering and
 * the letter sidebar all update or read it. The location listener is registered in onStart and
 * unregistered and stopped in onStop, so fixes only arrive while the screen is visible.
 */
package com.syvolio.man.ui.activity

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.tbruyelle.rxpermissions2.RxPermissions
import com.syvolio.main.entity.CityEntity
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.CitySelectKey
import com.syvolio.man.constant.LocationStatus
import com.syvolio.man.contract.CityListContract
import com.syvolio.man.contract.HotCityListContract
import com.syvolio.man.contract.presenter.CityListPresenterImp
import com.syvolio.man.contract.presenter.HotCityListPresenterImp
import com.syvolio.man.service.LocationService
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.SelectCityAdapter
import com.syvolio.man.widget.PinYinCityBar
import kotlinx.android.synthetic.main.activity_select_city.*

class SelectCityActivity : MBaseActivity<CityListPresenterImp>(), CityListContract.CityListView, HotCityListContract.HotCityListView {
    override fun getPageLayoutID(): Int {
        return R.layout.activity_select_city
    }
    // Holds the rows currently shown. Search and the sidebar both work on its contents.
    var selectCityAdapter: SelectCityAdapter? = null

    // 定位相关
    var locationService: LocationService? = null

    // Loads hot cities separately from the full list kept by the inherited presenter.
    var hotCityListPresenter: HotCityListPresenterImp? = null

    override fun initView() {
        super.initView()
        // The application context is passed, not the activity.
        locationService = LocationService(applicationContext)
        selectCityAdapter = SelectCityAdapter(this) { cityName, cityId ->
            //点击去城市
            val intent = Intent()
            intent.putExtra("cityID", cityId)
            intent.putExtra("cityName", cityName)
            // The result code is CitySelectKey.selectCityRequestCode rather than RESULT_OK, so
            // callers must compare against that value.
            setResult(CitySelectKey.selectCityRequestCode, intent)
            onBackPressed()
        }
        rv_city.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_city.adapter = selectCityAdapter
        presenter = CityListPresenterImp(this)
        hotCityListPresenter = HotCityListPresenterImp(this)
    }

    override fun initData() {
        super.initData()
        // An empty key is sent for the initial full-list load.
        presenter?.loadCity("")
        hotCityListPresenter?.loadCity()
        startLocation()
    }

    override fun onStart() {
        super.onStart()
        // 重新注册监听函数
        locationService?.registerListener()
    }

    override fun onStop() {
        super.onStop()
        // 注销掉监听
        locationService?.unregisterListener()
        // 停止定位服务
        locationService?.stop()
    }

    override fun initViewListener() {
        super.initViewListener()
        sidebar.setTextView(findViewById<View>(R.id.tvDialog) as TextView)
        selectCityAdapter?.let { adapter ->
            sidebar.setOnTouchingLetterChangedListener(object : PinYinCityBar.OnTouchingLetterChangedListener {
                override fun onTouchingLetterChanged(s: String) { // 该字母首次出现的位置
                    // The position is computed for every letter but used only in the last branch.
                    // For example, "B" gives code 66, which matches the first row whose jianpin
                    // starts with b or B.
                    var position = getPositionForSection(s[0].code)
                    if (s == "定位" || s == "热门") {
                        rv_city.scrollToPosition(0)
                    } else if (s == "#") {
                        // "#" jumps to the end using itemCount.
                        rv_city.scrollToPosition(adapter.itemCount)
                    } else if (position != -1) {
                        // Adds one to the data index, so the scroll target is one row past the
                        // matching entry in mData.
                        rv_city.scrollToPosition(position + 1)
                    }
                }
            })
        }
        //显示定位城市
        locationService?.setOnLocationListener(object : LocationService.OnLocationListener {
            override fun onReceiveLocation(location: BDLocation) {
                // An empty city counts as a failed fix. Both branches redraw the location row
                // after updating the status.
                if (TextUtils.isEmpty(location.city)) {
                    selectCityAdapter?.updateLocationStatus(LocationStatus.locationFailed)
                    selectCityAdapter?.changeLocationView()
                } else {
                    selectCityAdapter?.setLocationCity(location.city)
                    selectCityAdapter?.updateLocationStatus(LocationStatus.locationSuccess)
                    selectCityAdapter?.changeLocationView()
                }
            }
        })
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text filters the list. Clearing the text restores the presenter's
                // full list and shows hot cities again.
                if (s.toString().length > 0) {
                    searchCity(s.toString())
                } else {
                    selectCityAdapter?.showHotCity = true
                    selectCityAdapter?.replaceAll(presenter?.cityList)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        iv_clear.setOnClickListener { et_search.setText("") }
        tv_cancel.setOnClickListener {
            // With a search in progress, the first tap only clears it; a second tap leaves the
            // screen.
            if (et_search.getText().toString().length == 0) {
                onBackPressed()
            } else {
                et_search.setText("")
            }
        }
    }

    // Matching is a case-sensitive substring test on the name. If the presenter or its list is
    // null, the adapter receives an empty list and shows no results.
    private fun searchCity(searchKey: String) {
        val cityEntityList: MutableList<CityEntity> = ArrayList()
        presenter?.let {
            it.cityList?.let {
                for (cityEntity in it) {
                    if (cityEntity.name.contains(searchKey)) {
                        cityEntityList.add(cityEntity)
                    }
                }
            }
        }
        selectCityAdapter?.showHotCity = false
        selectCityAdapter?.replaceAll(cityEntityList)
    }

    /**
     * 滑动列表，获取当前首字母在列表中首字母的位置
     */
    fun getPositionForSection(section: Int): Int {
        // Returns the first index in mData whose jianpin starts with the letter, compared after
        // upper-casing. Returns -1 when no row matches or the adapter data is null.
        selectCityAdapter?.let {
            it.mData?.let {
                for (i in it.indices) {
                    val sortStr = it[i].jianpin
                    val firstChar = sortStr.substring(0, 1)
                    val upper = firstChar.toUpperCase()
                    if (upper[0].code == section) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    private fun startLocation() {
        RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe {
                    locationService?.setLocationOption()
                    locationService?.start()
                }
    }

    override fun loadCityListSuccess(cityList: List<CityEntity?>) {
        selectCityAdapter?.replaceAll(cityList)
        // Redraws the location row after replacing the data, since replaceAll also rebuilds the
        // rows.
        selectCityAdapter?.changeLocationView()
    }

    // A failed load leaves the list as it was.
    override fun loadCityListFailed(msg: String) {}
    override fun loadHotCityListSuccess(cityList: List<CityEntity?>) {
        // Null entries are dropped before the hot cities reach the adapter.
        selectCityAdapter?.updateHotCity(cityList.filterNotNull())
    }

    override fun loadHotCityListFailed(msg: String) {}
}
