/*
 * Shows the user's course orders as a paged, pull-to-refresh list. getData advances currentPag and
 * asks the presenter for that page. loadMyOrderSuccess then replaces the list for page 1 or
 * appends later pages. A failed load winds the page counter back and shows the error message as a
 * toast.
 */
package com.syvolio.man.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.contract.MyOrderContract
import com.syvolio.man.contract.presenter.MyOrderPresenterImp
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.adapter.MyOrderAdapter
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_my_order.*

/**
 * 课程订单
 */
class MyTrainingOrderFragment : BaseVPFragment<MyOrderPresenterImp>(),
        MyOrderContract.MyOrderView {
    override fun getPageLayoutID(): Int {
        return R.layout.fragment_my_order
    }

    var currentPag: Int = 0

    private var myOrderAdapter: MyOrderAdapter? = null

    override fun initView() {
        super.initView()
        activity?.let {
            myOrderAdapter = MyOrderAdapter(it)
            myOrderAdapter?.isProductOrder = false
            rv_self_course.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            rv_self_course.adapter = myOrderAdapter
        }
        presenter = MyOrderPresenterImp(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        smart_refresh_layout.setEnableLoadMore(true)
        smart_refresh_layout.setEnableRefresh(true)
        smart_refresh_layout.setEnableAutoLoadMore(true)
        smart_refresh_layout.setOnLoadMoreListener {
            getData()
        }
        smart_refresh_layout.setOnRefreshListener {
            // Resetting to 0 lets getData request page 1, which replaces the list on success.
            currentPag = 0
            getData()
        }
    }

    override fun initData() {
        super.initData()
        showProgressLoading("")
        getData()
    }

    private fun getData() {
        // Each request moves one page forward, and the failure callback undoes this step.
        currentPag += 1
        presenter?.loadMyOrder("/city-tennis-activity-order!search", currentPag)
    }

    override fun loadMyOrderSuccess(orders: BaseListData<OrderEntity>) {
        myOrderAdapter?.let {
            // Page 1 replaces the rows and ends the refresh; later pages are appended and end the
            // load-more.
            if (currentPag == 1) {
                smart_refresh_layout.finishRefresh()
                it.replaceAll(orders.getRows())
            } else {
                smart_refresh_layout.finishLoadMore()
                it.addAll(orders.getRows())
            }
            network_view.setShowNoData(it.getItemCount() == 0)
        }
        // Load-more is turned off once the last page has arrived; for example, totalPage 2 with
        // currentPag 2 disables it.
        smart_refresh_layout.setEnableLoadMore(orders.getTotalPage() > currentPag)
    }

    override fun loadMyOrderFailed(msg: String) {
        // The failed page is asked for again by the next refresh or load-more.
        smart_refresh_layout.finishRefresh(false)
        smart_refresh_layout.finishLoadMore(false)
        // For example, if page 3 fails, currentPag drops to 2 and the next load-more asks for page
        // 3 again. A failed refresh drops it back to 0.
        currentPag--
        ToastUtils.showButtomToast(context, msg)
    }
}
