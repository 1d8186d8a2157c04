/*
 * Shows the user's study materials as a paged list that loads the next page as the user scrolls,
 * and opens a material's detail screen when a row is tapped. getData advances currentPag for each
 * new page and keeps it unchanged for a retry from the error view. The presenter answers through
 * loadMyMaterialSuccess, which appends rows and updates load-more, or loadMyMaterialFailed, which
 * shows the error state.
 */
package com.syvolio.man.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.contract.MyMaterialListContract
import com.syvolio.man.contract.presenter.MyMaterialListPresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.MyMaterialAdapter
import kotlinx.android.synthetic.main.activity_my_material_list.*

/**
 * 我的-学习资料
 */
class MyMaterialListActivity : MBaseActivity<MyMaterialListPresenterImp>(),
    MyMaterialListContract.MyMaterialView {

    // Last page requested; it is 0 before loading, so the first call from initData asks for page
    // 1.
    var currentPag = 0
    private var myMaterialAdapter: MyMaterialAdapter? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_my_material_list
    }

    override fun initView() {
        super.initView()
        setPresenter(MyMaterialListPresenterImp(this))
        myMaterialAdapter = MyMaterialAdapter(this)

        rv_material.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_material.adapter = myMaterialAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        myMaterialAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // The material's studyFootagePackId is passed to the detail screen under the key
                // teachingPlanID.
                bundle.putString(
                    "teachingPlanID",
                    myMaterialAdapter?.getItem(position)?.studyFootagePackId
                )
                startNewActivity(MaterialDetailActivity::class.java, bundle)
            }
        })

        smart_refresh_layout.setEnableLoadMore(true)
        // Refresh is off, so the list only grows by appended pages.
        smart_refresh_layout.setEnableRefresh(false)
        smart_refresh_layout.setEnableAutoLoadMore(true)
        smart_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(false)
            }
        })

        network_view.setNetworkViewListener(object : INetworkViewListener {
            override fun networkErrClickRefresh() {
                // Passing true keeps currentPag, so the page that failed is fetched again.
                getData(true)
            }
        })
    }

    override fun initData() {
        super.initData()
        showLoading()
        getData(false)
    }

    private fun getData(reload: Boolean) {
        if (!reload) currentPag++
        presenter?.loadMyMaterial(currentPag)
    }

    override fun loadMyMaterialSuccess(materialList: BaseListData<TeachingPlanDetailEntity>) {
        myMaterialAdapter?.let {
            // Rows accumulate across pages, so the no-data view shows only if the combined list is
            // empty.
            it.addAll(materialList.rows)
            network_view.setShowNoData(it.itemCount == 0)
        }

        // Example: with totalPage 2, load-more stays on after page 1 and turns off after page 2.
        smart_refresh_layout.setEnableLoadMore(materialList.totalPage > currentPag)
        smart_refresh_layout.finishLoadMore()
    }

    override fun loadMyMaterialFailed(msg: String) {
        // Turning load-more off leaves the error view's retry as the way to fetch the same page
        // again.
        network_view.setShowErr(true)
        smart_refresh_layout.setEnableLoadMore(false)
    }
}
