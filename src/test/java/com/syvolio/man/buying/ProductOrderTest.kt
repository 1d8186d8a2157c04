/*
 * Tests the product checkout screen and the order-success page. orderScreen() signs in, saves a
 * default address and a second one, opens product 6001 and taps its non-member price, then waits
 * until the default address is shown. From there the tests change the quantity, pick an address
 * and a remark through screens started for a result, choose a payment type, and either leave the
 * Ping++ screen unanswered or answer it. The server's stored orders show what was sent, or that
 * nothing was.
 */
package com.syvolio.man.buying

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.pingplusplus.android.PaymentActivity
import com.syvolio.main.entity.ShareEntity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.AddressListActivity
import com.syvolio.man.ui.activity.ConfirmMaterialOrderActivity
import com.syvolio.man.ui.activity.MyOrderActivity
import com.syvolio.man.ui.activity.OrderRemarkActivity
import com.syvolio.man.ui.activity.ProductDetailActivity
import com.syvolio.man.ui.activity.SubmitOrderSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J16 buy a product, J28 the order-success page. */
class ProductOrderTest : Buying() {

    /** Product 6001 (699.00 a 支) from its detail page at the price a non-member sees, on the order screen. */
    private fun orderScreen(): ConfirmMaterialOrderActivity {
        login()
        addAddress("张三", "朝阳路1号", true)
        addAddress("李四", "建国路2号", false)
        val detail = start<ProductDetailActivity>(Intent(app, ProductDetailActivity::class.java).putExtra("materialID", "6001"))
        // The price button is only tapped once the button bar shows, meaning the product has
        // loaded.
        idleUntil { detail.v(R.id.ll_btn).visibility == View.VISIBLE }
        detail.v(R.id.tv_original_price).performClick()
        val order = follow<ConfirmMaterialOrderActivity>(detail)
        // Waits until the default address shows, so later checks start from it.
        idleUntil { text(order.v(R.id.tv_user)).startsWith("张三") }
        return order
    }

    @Test
    fun productOrderWithQuantityAddressRemarkAndWechatGoesToPingppUnpaid() {
        val order = orderScreen()
        assertEquals("专业网球拍", text(order.v(R.id.tv_product_title)))
        order.v(R.id.tv_add_count).performClick()
        assertEquals("2", text(order.v(R.id.et_count)))
        // Two units at 699 give ￥1398.
        assertEquals("￥1398", text(order.v(R.id.tv_pay_price)))
        order.v(R.id.cl_address).performClick()
        forResult<AddressListActivity>(order) {
            // Row 1 is expected to be the second, non-default address.
            tapRow(it.findViewById(R.id.rv_address), 1)
            it.v(R.id.tv_select_address).performClick()
        }
        assertEquals("李四  13912345678", text(order.v(R.id.tv_user)))
        assertEquals("建国路2号", text(order.v(R.id.tv_address)))
        order.v(R.id.rl_remark).performClick()
        forResult<OrderRemarkActivity>(order) {
            it.findViewById<EditText>(R.id.et_remark).setText("周末送货")
            it.v(R.id.tv_save_remark).performClick()
        }
        assertEquals("周末送货", text(order.v(R.id.tv_remark_content)))
        choosePay(order, R.id.ll_pay_by_wechat)
        assertEquals(app.getString(R.string.pay_by_wechat), text(order.v(R.id.tv_pay_type)))

        order.v(R.id.tv_to_pay).performClick()
        // Ping++ is left unanswered, so its empty result reaches the screen. The order has still
        // been saved and its sn appears in the charge extra.
        val charge = forResult<PaymentActivity>(order)
        val saved = orders("product").single()
        assertEquals(2, saved["num"].asInt)
        // The stored amount is two units at 699, that is 1398.
        assertEquals(1398.0, saved["amount"].asDouble, 0.001)
        assertEquals("周末送货", saved["remark"].asString)
        assertEquals("wx", saved["channel"].asString)
        // State 1 is what the test expects from an order that has not been paid.
        assertEquals(1, saved["state"].asInt)
        assertTrue(saved["address"].asString.endsWith("建国路2号"))
        assertTrue(charge.getStringExtra("charge")!!.contains(saved["sn"].asString))
        // An unanswered payment is reported as failed, and the checkout stays open.
        assertEquals(app.getString(R.string.payment_failed), lastToast())
        assertFalse(order.isFinishing)
    }

    @Test
    fun quantityStaysWithin1And999() {
        val order = orderScreen()
        // Subtracting at 1 leaves the count at 1.
        order.v(R.id.tv_subtract_count).performClick()
        assertEquals("1", text(order.v(R.id.et_count)))
        order.findViewById<EditText>(R.id.et_count).setText("1000")
        // 1000 is clamped to 999, giving a price of 699 × 999 = 698301.
        assertEquals("999", text(order.v(R.id.et_count)))
        assertEquals("￥698301", text(order.v(R.id.tv_pay_price)))
        order.v(R.id.tv_add_count).performClick()
        assertEquals("999", text(order.v(R.id.et_count)))
        // The leading zero is dropped, so "05" becomes 5 and the price becomes 699 × 5 = 3495.
        order.findViewById<EditText>(R.id.et_count).setText("05")
        assertEquals("5", text(order.v(R.id.et_count)))
        assertEquals("￥3495", text(order.v(R.id.tv_pay_price)))
    }

    @Test
    fun balancePaymentIsRefusedWhileTheBalanceIsShort() {
        val order = orderScreen()
        choosePay(order, R.id.ll_pay_by_balance)
        assertEquals(app.getString(R.string.pay_by_balance), text(order.v(R.id.tv_pay_type)))
        order.v(R.id.tv_to_pay).performClick()
        // A short balance is refused with a toast before any order is created.
        idleUntil { lastToast() == "余额不足" }
        assertTrue(orders("product").isEmpty())
        // Ping++ must not be the next screen started for a result.
        assertNotEquals(PaymentActivity::class.java.name, shadowOf(order).peekNextStartedActivityForResult()?.intent?.component?.className)
    }

    @Test
    fun withoutAddressTheOrderIsRefused() {
        login()
        // No address was saved for this user.
        val detail = start<ProductDetailActivity>(Intent(app, ProductDetailActivity::class.java).putExtra("materialID", "6002"))
        idleUntil { detail.v(R.id.ll_btn).visibility == View.VISIBLE }
        detail.v(R.id.tv_original_price).performClick()
        val order = follow<ConfirmMaterialOrderActivity>(detail)
        idle()
        // With no address, the name line stays hidden, and paying is refused with a toast; no
        // order is stored.
        assertEquals(View.GONE, order.v(R.id.tv_user).visibility)
        order.v(R.id.tv_to_pay).performClick()
        idleUntil { lastToast() == "请选择收货地址" }
        assertTrue(orders("product").isEmpty())
    }

    @Test
    fun paidOrderOpensTheSuccessPageWithShareAndMyOrders() {
        val order = orderScreen()
        order.v(R.id.tv_to_pay).performClick()
        // Only an answered "success" finishes the checkout and opens the success page.
        payResult(order, "success")
        assertEquals(app.getString(R.string.payment_success), lastToast())
        assertTrue(order.isFinishing)
        val success = follow<SubmitOrderSuccessActivity>(order)
        // The share entity is passed in the intent: the product title, a path with the product id,
        // and share type 4.
        val share = success.intent.getSerializableExtra("shareObj") as ShareEntity
        assertEquals("专业网球拍", share.title)
        assertEquals("/pages/support-content/support-content?id=6001", share.path)
        assertEquals(4, share.shareType)
        success.v(R.id.tv_check_my_order).performClick()
        // "Check my orders" opens MyOrderActivity.
        assertEquals(MyOrderActivity::class.java.name, nextStarted(success)!!.component!!.className)
    }
}
