/*
 * Shows products in a paged two-column grid and opens ProductDetailActivity for the tapped
 * product. initData requests page currentPag, and each load-more pull raises it and requests the
 * next page. A successful first page replaces the grid while later pages append, and an end marker
 * appears once the last page is reached. A failed page steps currentPag back so the next pull
 * requests it again.
 */
package com.syvolio.man.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.R
import com.syvolio.man.contract.ProductListContract
import com.syvolio.man.contract.presenter.ProductListPresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.HomeProductAdapter

class ProductListActivity : MBaseActivity<ProductListPresenterImp>(), ProductListContract.ProductListView {

    var materialAdapter: HomeProductAdapter? = null
    /**
     * One-based page number last requested; lowered again when a later page fails.
     */
    var currentPag = 1

    override fun initView() {
        super.initView()

        setPresenter(ProductListPresenterImp(this))
        materialAdapter = HomeProductAdapter(this)
        // Two columns per row.
        findViewById<RecyclerView>(R.id.rv_material).layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_material).adapter = materialAdapter

    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                currentPag += 1
                getData()
            }
        })

        // Needs the adapter created in initView; if it were null, the safe call would skip setting
        // the listener.
        materialAdapter?.itemClickListener = object : IItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                val materialID = materialAdapter?.getItem(position)?.id
                // The key must match what ProductDetailActivity reads in initData.
                bundle.putString("materialID", materialID)
                startNewActivity(ProductDetailActivity::class.java, bundle)
            }

        }
    }

    override fun initData() {
        super.initData()
        showLoading(getString(R.string.loading))
        getData()
    }

    private fun getData() {
        // 获取当前页数据
        presenter?.loadProductList(currentPag)
    }

    override fun loadProductListSuccess(data: BaseListData<ProductBean>) {
        // 设置可上拉设置
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(data.totalPage > currentPag)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
        // Page 1 replaces anything already shown; later pages append.
        if (currentPag == 1) {
            materialAdapter?.replaceAll(data.rows)
        } else {
            materialAdapter?.addAll(data.rows)
        }

        // The end marker shows once currentPag reaches totalPage, including an empty result where
        // totalPage is 0 on page 1.
        findViewById<TextView>(R.id.tv_end).visibility = if (data.totalPage <= currentPag) View.VISIBLE else View.GONE
    }

    override fun loadProductListFailed(msg: String) {
        // 设置不可上拉加载 after a failed first page; a failed later page is asked for again on the
        // next pull.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(currentPag > 1)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore(false)
        // Page 1 is never lowered, so currentPag stays at least 1.
        if (currentPag > 1) currentPag -= 1
    }

    override fun onComplete() {
        super.onComplete()
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_product_list
    }

}
