/*
 * Tests the My Orders screen with its training and product tabs. Orders are placed by posting
 * straight to the server endpoints with the signed-in user's token, using an address id that the
 * address save returns; each tab is then read through its own fragment view. The tests cover two
 * fresh unpaid orders, an account with no orders, and first loads that fail while the server is
 * down and succeed after a manual load-more.
 */
package com.syvolio.man.buying

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.man.R
import com.syvolio.man.ui.activity.MyOrderActivity
import com.syvolio.man.ui.fragment.MyProductOrderFragment
import com.syvolio.man.home.passTime
import com.syvolio.man.ui.fragment.MyTrainingOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** J51 my orders: training and product tabs. */
class MyOrderTest : Buying() {

    /**
     * Finds the first fragment of type F. requireView() throws if that fragment has no view yet.
     */
    private inline fun <reified F : Fragment> tab(a: MyOrderActivity): View =
        a.supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * Both tabs use the same list id, so passing the tab's view keeps the lookup inside that tab.
     * Only position 0 is read.
     */
    private fun row(tab: View, id: Int) =
        text((tab.findViewById<RecyclerView>(R.id.rv_self_course)).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id))

    /** A training order for session 7101 and a product order for three of 6002, both unpaid. */
    private fun placeOrders() {
        // The address save answers with JSON whose "data" is the new address id, which both orders
        // use.
        val addr = JsonParser().parse(addAddress("张三", "朝阳路1号", true)).asJsonObject["data"].asString
        post("/city-tennis-activity-order!saveOrder", mapOf("cityTennisActivityOrder.cityTennisActivityItem.id" to "7101",
            "cityTennisActivityOrder.channel" to "alipay", "userAddressId" to addr))
        post("/city-tennis-product-order!saveOrder", mapOf("cityTennisProductOrder.cityTennisProduct.id" to "6002",
            "cityTennisProductOrder.num" to "3", "cityTennisProductOrder.channel" to "wx", "userAddressId" to addr))
    }

    @Test
    fun ordersJustMadeAreListedUnpaidInBothTabs() {
        login()
        placeOrders()
        val my = start<MyOrderActivity>()
        assertEquals("培训精修", my.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(0)!!.text)
        val training = tab<MyTrainingOrderFragment>(my)
        val product = tab<MyProductOrderFragment>(my)
        // The tabs load independently, so the test waits until each one has laid out its first
        // row.
        idleUntil {
            training.findViewById<RecyclerView>(R.id.rv_self_course).findViewHolderForAdapterPosition(0) != null &&
                product.findViewById<RecyclerView>(R.id.rv_self_course).findViewHolderForAdapterPosition(0) != null
        }
        // The order number shown must equal the sn the server gave the single activity order.
        assertEquals(orders("activity").single()["sn"].asString, row(training, R.id.tv_order_num))
        assertEquals("周末青少年训练营", row(training, R.id.tv_order_name))
        assertEquals("北京市朝阳区朝阳网球中心", row(training, R.id.tv_unit))
        assertEquals("合计: 200.00", row(training, R.id.tv_total))
        assertEquals("待付款", row(training, R.id.tv_order_status))
        assertEquals("比赛用球（3粒装）", row(product, R.id.tv_order_name))
        assertEquals("筒*3", row(product, R.id.tv_unit))
        // Three units totalling 87.00 means 29.00 each.
        assertEquals("合计: 87.00", row(product, R.id.tv_total))
        assertEquals("待付款", row(product, R.id.tv_order_status))
    }

    @Test
    fun withoutOrdersBothTabsShowNoData() {
        login("coach@example.com", "tennis123")
        val my = start<MyOrderActivity>()
        // The user has no orders, so each tab ends on its empty view.
        idleUntil { tab<MyProductOrderFragment>(my).findViewById<View>(R.id.network_view).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, tab<MyTrainingOrderFragment>(my).findViewById<View>(R.id.network_view).visibility)
    }

    @Test
    fun failedOrderPagesAreToldAndAskedForAgain() {
        login()
        placeOrders()
        serverDown()
        val my = start<MyOrderActivity>()
        // The server is down from the first load, so each tab fails once; that gives at least two
        // toasts.
        idleUntil { ShadowToast.shownToastCount() >= 2 }
        serverUp()
        for (tab in listOf(tab<MyTrainingOrderFragment>(my), tab<MyProductOrderFragment>(my))) {
            // Load more is still allowed after a failed first page, and with the server back each
            // tab fills with its one order.
            assertTrue(tab.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoLoadMore())
            // passTime(100) is called on every poll while the tab's list stays short of one item.
            idleUntil { passTime(100); tab.findViewById<RecyclerView>(R.id.rv_self_course).adapter!!.itemCount == 1 }
        }
    }
}
