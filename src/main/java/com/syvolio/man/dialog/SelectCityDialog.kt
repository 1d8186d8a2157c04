/*
 * Shows a bottom-anchored dialog where the user picks a province, then a city, then a district,
 * all in one RecyclerView whose adapter is swapped for each level. The presenter fetches each
 * level, and its success callbacks fill the matching adapter, attach it and reveal the next
 * header. A province or city click stores that item's id and name and asks the presenter for the
 * next level. A district click passes all three ids and the joined name to the select callback and
 * dismisses. Tapping the province or city header returns to that level's list.
 */
package com.syvolio.man.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.main.entity.CityEntity
import com.syvolio.main.entity.DistrictEntity
import com.syvolio.main.entity.ProvinceBean
import com.syvolio.man.R
import com.syvolio.man.contract.ProvinceCityDistrictContract
import com.syvolio.man.contract.presenter.ProvinceCityDistractPresenterImp
import com.syvolio.man.ui.adapter.CityAdapter
import com.syvolio.man.ui.adapter.DistrictAdapter
import com.syvolio.man.ui.adapter.ProvinceAdapter
import com.syvolio.man.utils.toast.ToastUtils

/**
 * Inflating with a null root is what this suppresses; the dialog window supplies the parent.
 */
@SuppressLint("InflateParams")
/**
 * 地区选择对话框
 */
class SelectCityDialog : MBaseDialog, ProvinceCityDistrictContract.ProvinceCityDistrictView {
    /**
     * Built in initView with this dialog as its view, so the presenter's results come back through
     * the overrides below.
     */
    private var presenter: ProvinceCityDistractPresenterImp? = null
    private var provinceAdapter: ProvinceAdapter? = null
    private var cityAdapter: CityAdapter? = null
    private var districtAdapter: DistrictAdapter? = null
    /**
     * These names and ids stay empty until an item of their level is clicked, and are read
     * together when a district is picked.
     */
    private var distractName = ""
    private var provinceName = ""
    private var cityName = ""
    private var provinceID: String = ""
    private var cityID: String = ""
    private var distractID: String = ""
    private var selectCallback: SelectProvinceCityDistractCallback? = null
    /**
     * Each position is -1 until an item of that level is clicked.
     */
    private var selectProvincePosition: Int = -1
    private var selectCityPosition: Int = -1
    private var selectDistractPosition: Int = -1
    /**
     * Set by the caller; showL fires before each city or district request and hideL in onComplete.
     */
    var showLoadingCallback: ShowLoadingCallback? = null

    /**
     * Construction alone starts the province request, because initView runs here.
     */
    constructor(context: Activity) : super(context) {
        initView()
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()
        val customLayoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_city, null)
        setContentView(customLayoutView)

        // Must exist before loadProvince below, which is reached through the safe call and would
        // otherwise be skipped.
        presenter = ProvinceCityDistractPresenterImp(this)

        val rvSelect = findViewById<RecyclerView>(R.id.rv_select)
        rvSelect.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        // The adapters are created before initViewListener because it attaches listeners through
        // let, which does nothing on a null adapter.
        provinceAdapter = ProvinceAdapter(mContext)
        cityAdapter = CityAdapter(mContext)
        districtAdapter = DistrictAdapter(mContext)

        initViewListener()

        // The list appears only when loadProvinceSuccess attaches the filled adapter.
        presenter?.loadProvince()

        // Makes the dialog full width, slightly transparent and pinned to the bottom with a slide
        // animation.
        window?.let {
            val lp = it.attributes
            lp.alpha = 0.9f //设置本身透明度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            // 设置窗口大小
            lp.width = mContext.resources.displayMetrics.widthPixels
            it.setGravity(Gravity.BOTTOM)//显示到底部
            it.setWindowAnimations(R.style.BottomDialog_Animation)//添加动画
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    /**
     * 初始化视图监听
     */
    private fun initViewListener() {
        provinceAdapter?.let {
            // For example, clicking position 3 writes that province's name to the header, stores
            // its id and requests its cities, which loadCitySuccess then shows.
            it.setItemClickListener { position ->
                showLoadingCallback?.showL()
                selectProvincePosition = position
                findViewById<TextView>(R.id.tv_province).text = it.getItem(position).name
                provinceID = it.getItem(position).id
                showProgressLoading("")
                presenter?.loadCity(provinceID)
                provinceName = it.getItem(position).name
            }
        }

        cityAdapter?.let {
            // Like the province click, but it requests the districts of the clicked city.
            it.setItemClickListener { position ->
                showLoadingCallback?.showL()
                selectCityPosition = position
                findViewById<TextView>(R.id.tv_city).text = it.getItem(position).name
                cityID = it.getItem(position).id
                showProgressLoading("")
                presenter?.loadDistract(cityID)
                cityName = it.getItem(position).name
            }
        }

        districtAdapter?.let {
            // The reported name is a plain concatenation: provinceName "A", cityName "B" and
            // distractName "C" give "ABC", with no separator.
            it.setItemClickListener { position ->
                selectDistractPosition = position
                distractName = it.getItem(position).name
                distractID = it.getItem(position).id
                findViewById<TextView>(R.id.tv_district).text = distractName
                selectCallback?.selectDistract(provinceID, cityID, distractID, provinceName + cityName + distractName)
                dismiss()
            }
        }

        // Going back to provinces hides the city and district headers; the stored ids and names
        // stay until a new item is clicked.
        findViewById<TextView>(R.id.tv_province).setOnClickListener {
            findViewById<RecyclerView>(R.id.rv_select).adapter = provinceAdapter
            findViewById<ImageView>(R.id.iv_province).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_province).text = mContext.resources.getString(R.string.please_select)
            findViewById<ImageView>(R.id.iv_city).visibility = GONE
            findViewById<TextView>(R.id.tv_city).visibility = GONE
            findViewById<ImageView>(R.id.iv_district).visibility = GONE
            findViewById<TextView>(R.id.tv_district).visibility = GONE
        }

        // Going back to cities leaves the province header untouched and hides only the district
        // header.
        findViewById<TextView>(R.id.tv_city).setOnClickListener {
            findViewById<RecyclerView>(R.id.rv_select).adapter = cityAdapter
            findViewById<TextView>(R.id.tv_city).text = mContext.resources.getString(R.string.please_select)
            findViewById<ImageView>(R.id.iv_city).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_district).visibility = GONE
            findViewById<TextView>(R.id.tv_district).visibility = GONE
        }
    }

    fun setSelectCallback(selectProvinceCityDistractCallback: SelectProvinceCityDistractCallback) {
        this.selectCallback = selectProvinceCityDistractCallback
    }


    /**
     * The click handlers call this with an empty message; it does nothing here.
     */
    override fun showProgressLoading(msg: String?) {

    }

    override fun hideLoading() {

    }

    /**
     * The list is filled before it is attached, so the first province list is drawn with its data.
     */
    override fun loadProvinceSuccess(provinces: List<ProvinceBean>) {
        provinceAdapter?.replaceAll(provinces)
        findViewById<RecyclerView>(R.id.rv_select).adapter = provinceAdapter
    }

    override fun loadProvinceFailed(msg: String) {
        ToastUtils.showButtomToast(mContext, msg)
    }

    /**
     * Moves the marker from the province header to the city header and shows that header with the
     * prompt text.
     */
    override fun loadCitySuccess(cities: List<CityEntity>) {
        cityAdapter?.replaceAll(cities)
        findViewById<RecyclerView>(R.id.rv_select).adapter = cityAdapter
        findViewById<ImageView>(R.id.iv_province).visibility = GONE
        findViewById<ImageView>(R.id.iv_city).visibility = VISIBLE
        findViewById<TextView>(R.id.tv_city).text = mContext.resources.getString(R.string.please_select)
        findViewById<TextView>(R.id.tv_city).visibility = VISIBLE
    }

    override fun loadCityFailed(msg: String) {
        ToastUtils.showButtomToast(mContext, msg)
    }

    /**
     * Switches the list to districts and moves the marker from the city header to the district
     * header.
     */
    override fun loadDistrictSuccess(districts: List<DistrictEntity>) {
        districtAdapter?.replaceAll(districts)
        findViewById<RecyclerView>(R.id.rv_select).adapter = districtAdapter
        findViewById<TextView>(R.id.tv_district).text = mContext.resources.getString(R.string.please_select)
        findViewById<TextView>(R.id.tv_district).visibility = VISIBLE
        findViewById<ImageView>(R.id.iv_district).visibility = VISIBLE
        findViewById<ImageView>(R.id.iv_city).visibility = GONE
    }

    override fun loadDistrictFailed(msg: String) {
        ToastUtils.showButtomToast(mContext, msg)
    }

    /**
     * Here the dialog's loading indicator is hidden, pairing with the showL calls in the province
     * and city click handlers.
     */
    override fun onComplete() {
        showLoadingCallback?.hideL()
    }

    override fun onTokenError() {
    }

    override fun onNetworkError() {
    }


    /**
     * Receives the three ids and the concatenated display name from the district click handler.
     */
    interface SelectProvinceCityDistractCallback {
        fun selectDistract(provinceID: String, cityID: String, distractID: String, distractName: String)
    }

    interface ShowLoadingCallback {
        fun showL()
        fun hideL()
    }
}
