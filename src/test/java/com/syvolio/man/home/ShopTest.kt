/*
 * Tests paging in the product list and the two price layouts on the product detail page. The list
 * test adds ten product copies so that a second page exists. The detail tests open a product by
 * its "materialID" and wait for the button bar. They then check price texts and the Intent each
 * price button starts; membership is switched on by editing the user row on the server.
 */
package com.syvolio.man.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.AppTest
import com.syvolio.man.R
import com.syvolio.man.ui.activity.ConfirmMaterialOrderActivity
import com.syvolio.man.ui.activity.ProductDetailActivity
import com.syvolio.man.ui.activity.ProductListActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J14 product list, J15 product detail. */
class ShopTest : AppTest() {

    @Test
    fun productListLoadsMorePagesUntilTheEnd() {
        login()
        // With 3 seeded products plus 10 copies, the first page shows 10 rows and the second page
        // adds the remaining 3, for 13.
        addCopies("products", "id", 10)
        val list = start<ProductListActivity>()
        val rows = list.rv(R.id.rv_material)
        val end = list.findViewById<TextView>(R.id.tv_end)
        idleUntil { rows.count() == 10 }
        // The end marker stays hidden while more pages may follow.
        assertEquals(View.GONE, end.visibility)
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        failLoadMoreThenRetry(refresh)
        passTime()
        idleUntil { rows.count() == 13 }
        passTime()
        assertEquals(View.VISIBLE, end.visibility)
        // Once the last page has loaded, the layout refuses any further load-more.
        assertFalse("no page after the last", refresh.autoLoadMore())
        // Row 12 is the last copy, id 80009; it is scrolled to first so that click finds its
        // holder.
        rows.scrollToPosition(12)
        passTime(100)
        rows.click(12)
        assertEquals("80009", started(nextStarted(list), ProductDetailActivity::class.java, "materialID"))
    }

    /**
     * The button bar turns visible only after the product has loaded, so it is used as the ready
     * signal.
     */
    private fun detail(id: String): ProductDetailActivity {
        val d = start<ProductDetailActivity>(Intent(app, ProductDetailActivity::class.java).putExtra("materialID", id))
        idleUntil { d.findViewById<View>(R.id.ll_btn).visibility == View.VISIBLE }
        return d
    }

    @Test
    fun nonMemberSeesBothPricesAndMemberPriceLeadsToVip() {
        login()
        val d = detail("6001")
        val original = d.findViewById<TextView>(R.id.tv_original_price)
        val vip = d.findViewById<TextView>(R.id.tv_vip_price)
        assertEquals(View.VISIBLE, original.visibility)
        assertEquals("￥699.00\n原价购买", text(original))
        assertEquals("￥599.00\n会员立即购买", text(vip))
        vip.performClick()
        started(nextStarted(d), VIPIntroductionActivity::class.java)
        original.performClick()
        val order = nextStarted(d)
        started(order, ConfirmMaterialOrderActivity::class.java)
        // The default passed here is true, so a false result shows the extra was set to false
        // explicitly.
        assertFalse(order!!.getBooleanExtra("isVIPPrice", true))
        assertEquals("6001", (order.getSerializableExtra("materialProductBean") as ProductBean).id)
    }

    @Test
    fun memberSeesOneMemberPriceButtonThatBuys() {
        login()
        // Setting memberStatus to 1 on user 1002 before the page loads makes it show the member
        // layout.
        synchronized(server.store()) { server.store().get("users", "userId", "1002").addProperty("memberStatus", 1) }
        val d = detail("6002")
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_original_price).visibility)
        val vip = d.findViewById<TextView>(R.id.tv_vip_price)
        assertEquals("￥25.00  立即购买", text(vip))
        vip.performClick()
        val order = nextStarted(d)
        started(order, ConfirmMaterialOrderActivity::class.java)
        // The default passed here is false, so true can only come from the extra itself.
        assertTrue(order!!.getBooleanExtra("isVIPPrice", false))
    }
}
