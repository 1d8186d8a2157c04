/*
 * Shows a vertical list of training entries that grows a page at a time as the user scrolls to its
 * end. initView sets the presenter and adapter and makes a row tap open TrainingDetailActivity
 * with that row's id. initViewListener sets the refresh layout up for load-more only, and each
 * load-more raises the page number and asks the presenter again. initData requests the first page.
 * The presenter's success callback appends the rows and decides from totalPage whether more pages
 * may load, while the failure callback stops paging.
 */
package com.syvolio.man.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.main.entity.TrainingEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.contract.TrainingListContract
import com.syvolio.man.contract.presenter.TrainingListPresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.HomeTrainingAdapter
import com.syvolio.man.widget.TitleView

/**
 * 教案列表页面
 */
class TrainingListActivity :
    MBaseActivity<TrainingListPresenterImp>(),
    TrainingListContract.TrainingListView {

    /**
     * Holds every row loaded so far; it stays null until initView creates it, so the ?. calls made
     * before then do nothing.
     */
    var homeTrainingAdapter: HomeTrainingAdapter? = null
    /**
     * One-based page number sent to the presenter; it starts at 1 for the request in initData and
     * only the load-more listener raises it.
     */
    var currentPag: Int = 1

    override fun initView() {
        super.initView()
        findViewById<TitleView>(R.id.title_view).setTitle(resources.getString(R.string.home_action_title_training))

        // getData goes through getPresenter()?., so if no presenter has been set the request is
        // silently skipped.
        setPresenter(TrainingListPresenterImp(this))

        homeTrainingAdapter = HomeTrainingAdapter(this)

        val rvTraining: RecyclerView = findViewById(R.id.rv_training)
        rvTraining.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvTraining.adapter = homeTrainingAdapter

        homeTrainingAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // Passes the tapped row's id under "trainingID"; if the item or its id is null,
                // null is stored under that key.
                bundle.putString("trainingID", homeTrainingAdapter?.getItem(position)?.id)
                startNewActivity(TrainingDetailActivity::class.java, bundle)
            }
        })
    }

    override fun initViewListener() {
        super.initViewListener()

        val smartRefreshLayout: SmartRefreshLayout = findViewById(R.id.smart_refresh_layout)
        // Only pull-up loading is used: pull-to-refresh is off, and auto load-more starts the next
        // page once the list end is reached.
        smartRefreshLayout.setEnableLoadMore(true)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnLoadMoreListener {
            // The page advances before the request, so each trigger fetches the page after the
            // last one asked for.
            currentPag++
            getData()
        }
    }

    override fun initData() {
        super.initData()

        showLoading(getString(R.string.loading))
        getData()
    }

    fun getData() {
        getPresenter()?.loadTrainingList(currentPag)
    }

    override fun loadTrainingListSuccess(trainingEntity: BaseListData<TrainingEntity>) {
        val smartRefreshLayout: SmartRefreshLayout = findViewById(R.id.smart_refresh_layout)
        // For example, with totalPage 3, after page 2 loads 3 > 2 keeps load-more on; after page
        // 3, 3 > 3 is false and paging stops.
        smartRefreshLayout.setEnableLoadMore(trainingEntity.totalPage > currentPag)

        // addAll appends, so the pages build up in the order their responses arrive.
        homeTrainingAdapter?.addAll(trainingEntity.rows)

        smartRefreshLayout.finishLoadMore()
    }

    override fun loadTrainingListFailed(msg: String) {
        val smartRefreshLayout: SmartRefreshLayout = findViewById(R.id.smart_refresh_layout)
        // After a failure no further pages are offered, and the footer ends in its failed state.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.finishLoadMore(false)
    }

    override fun onComplete() {
        super.onComplete()
    }

    /**
     * This layout must contain title_view, rv_training and smart_refresh_layout, which the methods
     * above look up by id.
     */
    override fun getPageLayoutID(): Int = R.layout.activity_training_list

}
