/*
 * Tests buying a teaching plan and a material pack as a non-member from their detail screens. Each
 * test opens its screen through detail(), which waits for the buy bar before returning.
 * buyUnpaid() then drives the pay dialog and lets the payment screen return. It checks the single
 * stored order against the price, channel and state. The other tests do two things: one marks an
 * order paid directly in the server's store before delivering a success result, and one checks
 * that confirming the dialog with no channel picked stores no order.
 */
package com.syvolio.man.buying

import android.app.Activity
import android.content.Intent
import android.view.View
import com.pingplusplus.android.PaymentActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.MaterialDetailActivity
import com.syvolio.man.ui.activity.TeachingPlanDetailActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J11 buy a teaching plan, J13 buy a material pack (priced items, non-member: original price). */
class StudyOrderTest : Buying() {

    /**
     * Both detail screens take their id from the same "teachingPlanID" extra. Waiting for ll_btn
     * keeps later clicks from landing before the loaded data shows the buy bar.
     */
    private inline fun <reified A : Activity> detail(id: String): A {
        login()
        val a = start<A>(Intent(app, A::class.java).putExtra("teachingPlanID", id))
        idleUntil { a.v(R.id.ll_btn).visibility == View.VISIBLE }
        return a
    }

    /** Buys at the original price through the pay dialog (no balance row) and returns the order the server stored. */
    private fun buyUnpaid(a: Activity, kind: String, price: String) = run {
        // Only the start is checked because a label follows the price, as the exact check in
        // teachingPlanOrderGoesToPingppUnpaid shows: "￥99.00", a newline, then the original-price
        // string.
        assertTrue(text(a.v(R.id.tv_original_price)).startsWith("￥$price"))
        val dialog = choosePay(a, R.id.ll_pay_by_ali, R.id.tv_original_price)
        // With the balance row hidden, the dialog offers only outside channels for this item.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ll_pay_by_balance).visibility)
        val charge = forResult<PaymentActivity>(a)
        val saved = orders(kind).single()
        assertEquals(price.toDouble(), saved["amount"].asDouble, 0.001)
        assertEquals("alipay", saved["channel"].asString)
        // State 1 is what the order holds before any payment result arrives;
        // paidPlanReloadsWithoutBuyButtons sets 2 by hand for the paid case.
        assertEquals(1, saved["state"].asInt)
        // The charge passed to the payment screen must carry the stored order's sn, which ties the
        // two together.
        assertTrue(charge.getStringExtra("charge")!!.contains(saved["sn"].asString))
        assertEquals(app.getString(R.string.payment_failed), lastToast())
        saved
    }

    @Test
    fun teachingPlanOrderGoesToPingppUnpaid() {
        val plan = detail<TeachingPlanDetailActivity>("4003")
        assertEquals("4003", buyUnpaid(plan, "menu", "99.00")["refId"].asString)
        assertEquals("￥99.00\n" + app.getString(R.string.original_price), text(plan.v(R.id.tv_original_price)))
    }

    @Test
    fun materialPackOrderGoesToPingppUnpaid() {
        val pack = detail<MaterialDetailActivity>("5002")
        assertEquals("5002", buyUnpaid(pack, "pack", "39.00")["refId"].asString)
    }

    @Test
    fun paidPlanReloadsWithoutBuyButtons() {
        val plan = detail<TeachingPlanDetailActivity>("4003")
        choosePay(plan, R.id.ll_pay_by_wechat, R.id.tv_original_price)
        idleUntil { orders("menu").isNotEmpty() }
        // Writes state 2 under the store's lock, the same lock rows() in CourseTestBase takes, so
        // the reload after the success result finds a paid order.
        synchronized(server.store()) { server.store().table("orders").single().addProperty("state", 2) }
        payResult(plan, "success")
        assertEquals(app.getString(R.string.payment_success), lastToast())
        idleUntil { plan.v(R.id.tv_original_price).visibility == View.GONE }
        assertEquals("加入会员 享更多资源", text(plan.v(R.id.tv_vip_price)))
    }

    @Test
    fun emptyPayChoiceSendsNothingAndMemberPriceLeadsToVip() {
        val pack = detail<MaterialDetailActivity>("5002")
        pack.v(R.id.tv_original_price).performClick()
        // Confirms with no channel chosen; idle() lets any request run before the empty order list
        // is checked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        idle()
        assertTrue(orders("pack").isEmpty())
        pack.v(R.id.tv_vip_price).performClick()
        assertEquals(VIPIntroductionActivity::class.java.name, nextStarted(pack)!!.component!!.className)
    }
}
