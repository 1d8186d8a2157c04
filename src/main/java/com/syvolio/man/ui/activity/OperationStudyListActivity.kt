/*
 * Shows a paged, vertically scrolling list of operation-study items and opens a detail screen for
 * a tapped item. initView installs the presenter and adapter, and initData shows a loading
 * indicator and requests page currentPag. Each load-more pull raises currentPag and requests
 * again. The presenter answers through loadOperationStudyListSuccess, which appends rows and keeps
 * load-more on only while pages remain, or through loadOperationStudyListFailed, which steps the
 * page back. Refresh is disabled, so the list only grows.
 */
package com.syvolio.man.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.contract.OperationStudyListContract
import com.syvolio.man.contract.presenter.OperationStudyPresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.HomeOperationStudyAdapter
import com.syvolio.man.widget.TitleView

class OperationStudyListActivity : MBaseActivity<OperationStudyPresenterImp>(), OperationStudyListContract.OperationStudyListView {

    /**
     * Created in initView; the click handler reads tapped rows back through it.
     */
    var operationStudyAdapter: HomeOperationStudyAdapter? = null
    /**
     * One-based number of the page most recently requested, raised before each load-more request
     * and lowered again when a later page fails.
     */
    var currentPag = 1

    override fun initView() {
        super.initView()

        findViewById<TitleView>(R.id.title_view).setTitle(resources.getString(R.string.home_action_title_study))

        // Must be set before getData runs, because the presenter?. call there silently skips the
        // request while the presenter is null.
        setPresenter(OperationStudyPresenterImp(this))

        operationStudyAdapter = HomeOperationStudyAdapter(this)

        findViewById<RecyclerView>(R.id.rv_training).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_training).adapter = operationStudyAdapter

        operationStudyAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // The safe calls let a null id through, which is then stored under "operationID".
                val id = operationStudyAdapter?.getItem(position)?.id
                bundle.putString("operationID", id)
                startNewActivity(OperationStudyDetailActivity::class.java, bundle)
            }

        })
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        // With refresh off and auto load-more on, new pages arrive only by scrolling to the end.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the success callback can compare it with totalPage.
                currentPag += 1
                getData()
            }
        })
    }

    override fun initData() {
        super.initData()
        showLoading(resources.getString(R.string.loading))
        getData()
    }

    private fun getData() {
        presenter?.loadOperationStudyList(currentPag)
    }

    override fun loadOperationStudyListSuccess(data: BaseListData<OperationStudyEntity>) {
        // With totalPage 3, page 2 keeps load-more on (3 > 2) and page 3 turns it off.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(data.totalPage > currentPag)
        // Rows are only appended, since page 1 is loaded just once.
        operationStudyAdapter?.addAll(data.rows)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
    }

    override fun loadOperationStudyListFailed(msg: String) {
        // After a failed first page, load-more is switched off; a failed later page is asked for
        // again on the next pull.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(currentPag > 1)
        // Passing false ends the footer animation as a failed load.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore(false)
        // Page 1 is never lowered, so currentPag stays at least 1.
        if (currentPag > 1) currentPag -= 1
    }

    override fun onComplete() {
        super.onComplete()
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_training_list
    }

}
