/*
 * Shows the plan-and-material entries from the home data as a vertical list with pull-to-refresh.
 * initView must create the presenter and adapter before initData asks for data. The presenter then
 * calls back here: on success the list is replaced and the refresh ends, and on failure the
 * refresh ends as failed and a toast appears.
 */
package com.syvolio.man.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.syvolio.main.entity.HomeEntity
import com.syvolio.man.R
import com.syvolio.man.contract.HomeDataContract
import com.syvolio.man.contract.presenter.HomePresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.HomeTeachingPlanAdapter
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_teaching_plan_list.*

//教学计划和素材列表页
class TeachingPlanListActivity : MBaseActivity<HomePresenterImp>(), HomeDataContract.HomeDataView {

    // Null until initView runs; the success callback uses a safe call, so an earlier callback
    // changes nothing.
    var teachingPlanAdapter: HomeTeachingPlanAdapter? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_teaching_plan_list
    }

    override fun initView() {
        super.initView()
        // Must be set before initData calls getData, or the safe call in getData skips the
        // request.
        presenter = HomePresenterImp(this)
        teachingPlanAdapter = HomeTeachingPlanAdapter(this)
        rv_material.layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        rv_material.adapter = teachingPlanAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        // Load-more is off because each load replaces the whole list instead of appending to it.
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setEnableRefresh(true)

        smart_refresh_layout.setOnRefreshListener {
            getData()
        }
    }

    override fun initData() {
        super.initData()
        // The loading indicator is shown only for the first load; later pull-to-refresh calls
        // reach getData without it.
        showLoading("")
        getData()
    }
    private fun getData(){
        presenter?.loadHomeData()
    }
    override fun onComplete() {
        super.onComplete()

    }
    override fun loadHomeDataSuccess(data: HomeEntity) {
        smart_refresh_layout.finishRefresh()
        teachingPlanAdapter?.replaceAll(data.planAndMaterial )
    }

    override fun loadHOmeDataFailed(msg: String) {
        // Passing false ends the refresh as failed, and the list keeps its previous items.
        smart_refresh_layout.finishRefresh(false)
        // A blank message falls back to the load_failed string.
        ToastUtils.showButtomToast(this, msg.ifEmpty { getString(R.string.load_failed) })
    }

}
