/*
 * Shows the user's product orders in a paged list with pull-to-refresh and load-more, loaded
 * through MyOrderPresenterImp and drawn by MyOrderAdapter with isProductOrder on. currentPag is
 * advanced before every request, reset to 0 on refresh and stepped back by one on failure. The
 * success callback replaces rows for page 1 and appends them otherwise. Failures are reported by a
 * toast rather than an error view, and no item clicks are handled.
 */
package com.syvolio.man.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.contract.MyOrderContract
import com.syvolio.man.contract.presenter.MyOrderPresenterImp
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.adapter.MyOrderAdapter
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.MNetworkView

class MyProductOrderFragment : BaseVPFragment<MyOrderPresenterImp>(),MyOrderContract.MyOrderView {


    private var myOrderAdapter : MyOrderAdapter? = null
    /**
     * 0 until the first request. getData raises it before asking, so the first call fetches page
     * 1.
     */
    var currentPag = 0
    override fun getPageLayoutID(): Int {
        return R.layout.fragment_my_order
    }

    override fun initView() {
        super.initView()

        // Without an attached activity no adapter is created, and the success callback leaves the
        // list untouched.
        activity?.let {

            myOrderAdapter = MyOrderAdapter(it)
            myOrderAdapter?.isProductOrder = true
            requireView().findViewById<RecyclerView>(R.id.rv_self_course).layoutManager = LinearLayoutManager(it,RecyclerView.VERTICAL,false)
            requireView().findViewById<RecyclerView>(R.id.rv_self_course).adapter = myOrderAdapter
        }

        presenter = MyOrderPresenterImp(this)

    }

    override fun initViewListener() {
        super.initViewListener()

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener {
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            // Set back to 0 so that getData's increment requests page 1, whose reply replaces the
            // list.
            currentPag = 0
            getData()
        }

    }

    override fun initData() {
        super.initData()
        showProgressLoading("")
        getData()
    }

    /**
     * There is no reload flag here: every call moves to the next page.
     */
    private fun getData(){

        currentPag++
        presenter?.loadMyOrder("/city-tennis-product-order!search", currentPag)
    }


    override fun loadMyOrderSuccess(orders: BaseListData<OrderEntity>) {
        myOrderAdapter?.let {
            // Page 1 ends the refresh animation and replaces the rows; later pages end load-more
            // and are appended.
            if(currentPag == 1){
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                it.replaceAll(orders.rows)
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                it.addAll(orders.rows)
            }
            requireView().findViewById<MNetworkView>(R.id.network_view).setShowNoData(it.itemCount == 0)
        }
        // With totalPage 2, load-more stays on after page 1 (2 > 1) and turns off after page 2.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(orders.totalPage > currentPag)

    }

    override fun loadMyOrderFailed(msg: String) {
        // The failed page is asked for again by the next refresh or load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore(false)
        // Example: page 3 fails, currentPag returns to 2, and the next load-more increments it to
        // 3 again.
        currentPag--
        ToastUtils.showButtomToast(context, msg)
    }
}
