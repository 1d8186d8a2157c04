/*
 * Tests signing up for a training session from its detail page as a non-member. orderScreen() logs
 * in, stores one address and opens training 7001. It follows the price click to the confirm screen
 * and checks the title and price. Each test then picks the stored address through the address
 * list's result. One test pays through the outside payment screen, which leaves an unpaid order.
 * The other tries balance first and then succeeds with another channel, ending on the success
 * page.
 */
package com.syvolio.man.buying

import android.content.Intent
import android.view.View
import com.pingplusplus.android.PaymentActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.AddressListActivity
import com.syvolio.man.ui.activity.ConfirmTrainingOrderActivity
import com.syvolio.man.ui.activity.SubmitOrderSuccessActivity
import com.syvolio.man.ui.activity.TrainingDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** J27 sign up for a training session; its paid branch reaches J28 without a share. */
class TrainingOrderTest : Buying() {

    /** Training 7001 from its detail page at the price a non-member sees (first open session 7101, 200.00). */
    private fun orderScreen(): ConfirmTrainingOrderActivity {
        login()
        // Stored up front so the address list screen has a row 0 to tap.
        addAddress("张三", "朝阳路1号", false)
        val detail = start<TrainingDetailActivity>(Intent(app, TrainingDetailActivity::class.java).putExtra("trainingID", "7001"))
        idleUntil { detail.v(R.id.ll_not_vip).visibility == View.VISIBLE }
        detail.v(R.id.tv_original_price).performClick()
        val order = follow<ConfirmTrainingOrderActivity>(detail)
        idle()
        assertEquals("周末青少年训练营", text(order.v(R.id.tv_product_title)))
        assertEquals("￥200.00", text(order.v(R.id.tv_pay_price)))
        return order
    }

    @Test
    fun signUpNeedsAnAddressThenGoesToPingppUnpaid() {
        val order = orderScreen()
        // Paying before an address is chosen only shows a toast.
        order.v(R.id.tv_to_pay).performClick()
        assertEquals("请选择地址", lastToast())
        order.v(R.id.cl_address).performClick()
        forResult<AddressListActivity>(order) {
            tapRow(it.findViewById(R.id.rv_address), 0)
            it.v(R.id.tv_select_address).performClick()
        }
        assertEquals("张三  13912345678", text(order.v(R.id.tv_user)))
        order.v(R.id.tv_to_pay).performClick()
        val charge = forResult<PaymentActivity>(order)
        val saved = orders("activity").single()
        // The order refers to the session 7101, not the training 7001 the screen was opened with.
        assertEquals("7101", saved["refId"].asString)
        assertEquals(200.0, saved["amount"].asDouble, 0.001)
        assertEquals("alipay", saved["channel"].asString)
        assertEquals(1, saved["state"].asInt)
        assertTrue(charge.getStringExtra("charge")!!.contains(saved["sn"].asString))
        assertEquals(app.getString(R.string.payment_failed), lastToast())
    }

    @Test
    fun balanceIsRefusedAndAPaidSignUpOpensTheSuccessPage() {
        val order = orderScreen()
        order.v(R.id.cl_address).performClick()
        forResult<AddressListActivity>(order) {
            tapRow(it.findViewById(R.id.rv_address), 0)
            it.v(R.id.tv_select_address).performClick()
        }
        choosePay(order, R.id.ll_pay_by_balance)
        order.v(R.id.tv_to_pay).performClick()
        // A refused balance payment stores no order, so the list is still empty when checked on
        // the next line.
        idleUntil { lastToast() == "余额不足" }
        assertTrue(orders("activity").isEmpty())
        choosePay(order, R.id.ll_pay_by_wechat)
        order.v(R.id.tv_to_pay).performClick()
        // Here the success result alone closes the confirm screen and starts the success page; no
        // server write comes first.
        payResult(order, "success")
        assertEquals(app.getString(R.string.payment_success), lastToast())
        assertTrue(order.isFinishing)
        val success = follow<SubmitOrderSuccessActivity>(order)
        // The success page is started with no extras at all.
        assertNull(success.intent.extras)
    }
}
