/*
 * Shows a paged list of recruitment postings filtered by city. initView creates the presenter and
 * adapter, and initData shows loading and requests the first page. Each load-more increments
 * currentPag before requesting, and loadRecruitListSuccess appends rows while enabling load-more
 * only if more pages remain. currentPag and cityID are the shared paging state. Returning from the
 * city picker updates them, clears the adapter and reloads.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.CitySelectKey
import com.syvolio.man.contract.RecruitListContract
import com.syvolio.man.contract.presenter.RecruitListPresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.HomeRecruitAdapter

import kotlinx.android.synthetic.main.activity_recruit_list.*

class RecruitListActivity : MBaseActivity<RecruitListPresenterImp>(), RecruitListContract.RecruitListView {
    // Created in initView; the listeners attached in initViewListener go through ?. and do nothing
    // if it is still null.
    var recruitAdapter:HomeRecruitAdapter?=null

    override fun initView() {
        super.initView()
        presenter = RecruitListPresenterImp(this)
        recruitAdapter=HomeRecruitAdapter(this)
        // Vertical and not reversed, so page rows appear in the order they are appended.
        rv_training.layoutManager=androidx.recyclerview.widget.LinearLayoutManager(
            this,
            androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false
        )
        rv_training.adapter=recruitAdapter

        network_view.setNetworkViewListener(object :INetworkViewListener{
            override fun networkErrClickRefresh() {
                // Retrying from the error view requests currentPag again rather than restarting at
                // page 1.
                getData()
            }
        })
    }

    override fun initViewListener() {
        super.initViewListener()
        smart_refresh_layout.setEnableLoadMore(true)
        // Only load-more is enabled; pull-to-refresh is off.
        smart_refresh_layout.setEnableRefresh(false)
        smart_refresh_layout.setEnableAutoLoadMore(true)
        smart_refresh_layout.setOnLoadMoreListener {
            // The page increments before the request, so after page 1 the next scroll to the end
            // asks for page 2.
            currentPag++
            getData()
        }
        recruitAdapter?.setItemClickListener(object :IItemClickListener{
            override fun onItemClick(position: Int) {
                val bundle= Bundle()
                // Uses the "recruitID" key that RecruitDetailActivity reads from its bundle.
                bundle.putString("recruitID",recruitAdapter?.getItem(position)?.id)
                startNewActivity(RecruitDetailActivity::class.java,bundle)
            }
        })
        ll_city.setOnClickListener {
            startNewActivityForResult(SelectCityActivity::class.java,CitySelectKey.selectCityRequestCode)
        }
    }

    override fun initData() {
        super.initData()
        showLoading("")
        getData()
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_recruit_list
    }

    var currentPag=1
    // Starts as an empty string, so the first request is sent with "" as the city. getData sends
    // requests only while this is non-null.
    var cityID :String?=""
    private fun getData(){
        if(cityID!=null){
            presenter?.loadRecruitList(currentPag,cityID!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must equal selectCityRequestCode, and an
        // intent must be returned.
        if((requestCode==CitySelectKey.selectCityRequestCode) && (resultCode==CitySelectKey.selectCityRequestCode)&&data!=null){
            tv_city.text=data.getStringExtra("cityName")
            cityID=data.getStringExtra("cityID")
            recruitAdapter?.clearData()
            // list was cleared, so start again from the first page
            currentPag=1
            showLoading()
            getData()
        }
    }

    override fun loadRecruitListSuccess(data: BaseListData<RecruitBean>) {
        // With totalPage 3, loading page 2 keeps load-more on, and loading page 3 turns it off.
        smart_refresh_layout.setEnableLoadMore(data.totalPage > currentPag)
        recruitAdapter?.addAll(data.rows)
        smart_refresh_layout.finishLoadMore()
        recruitAdapter?.let {
            // The no-data view is shown only when the adapter is still empty after appending.
            network_view.setShowNoData(it.itemCount <= 0)
        }
    }

    override fun loadRecruitListFailed(msg: String) {
        // Paging stops on failure. The error view shows only over an empty list; retrying from it
        // calls getData with the unchanged page number.
        network_view.setShowErr((recruitAdapter?.itemCount ?: 0) <= 0)
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.finishLoadMore(false)
    }

    // Adds nothing beyond the base implementation.
    override fun onComplete() {
        super.onComplete()
    }
}
