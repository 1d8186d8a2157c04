/*
 * Robolectric tests for joining and renewing VIP, claiming the joining gift and the VIP rights
 * screen, run against the server's users and orders tables. Helpers change a user's fields under
 * the store lock, open the Mine tab and pick a payment method in the pay-type dialog. Payment runs
 * in order: choosePay makes the app create an order and start PaymentActivity with a charge JSON.
 * payAnswer then either runs that activity for its result intent or builds one carrying a given
 * pay_result, and passes it back with receiveResult. Where a payment notice would change server
 * state, such as order state or membership, the test sets it directly.
 */
package com.syvolio.man.vip

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pingplusplus.android.PaymentActivity
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.dao.UserInfoDaoManager
import com.syvolio.man.dialog.GetGiftSuccessDialog
import com.syvolio.man.ui.activity.InputAddressGetGiftActivity
import com.syvolio.man.ui.activity.JoinVIPSuccessActivity
import com.syvolio.man.ui.activity.RenewVIPActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import com.syvolio.man.ui.activity.VIPRightsActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.syvolio.main.httplib.api.Api
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.InputStream

/** J54-J57: join VIP, claim the gift, VIP rights and earnings with sharing, renew VIP. */
class VipTest : AppTest() {
    private val st get() = server.store()
    /**
     * set and the assertions both read user rows through this lookup by userId.
     */
    private fun user(id: String) = st.get("users", "userId", id)
    private fun orders() = st.table("orders")

    private fun set(id: String, vararg kv: Pair<String, Any>) = synchronized(st) {
        // Numbers are stored as JSON numbers and everything else as strings, so memberStatus 1
        // reads back with asInt and end times stay text.
        kv.forEach { (k, v) -> if (v is Number) user(id).addProperty(k, v) else user(id).addProperty(k, v.toString()) }
    }

    /** The Mine tab with the profile loaded; its member bar leads to the VIP screens. */
    private fun mine(): MainActivity {
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.ll_tab_user).performClick()
        // Waits until the profile has loaded far enough for the VIP entry to exist.
        idleUntil { main.findViewById<View>(R.id.ll_to_vip_right) != null }
        return main
    }

    /** Opens the pay-type dialog with [open], picks [row] and confirms. */
    private fun choosePay(a: Activity, open: Int, row: Int): View {
        a.findViewById<View>(open).performClick()
        val d = ShadowDialog.getLatestDialog()
        // The balance row is captured before the choice, so callers can check whether this dialog
        // offers balance payment: visible when joining, gone when renewing.
        val balance = d.findViewById<View>(R.id.ll_pay_by_balance)
        d.findViewById<View>(row).performClick()
        d.findViewById<View>(R.id.tv_sure).performClick()
        return balance
    }

    /** The charge handed to the Ping++ stand-in, answered by it (or by [result]) back to [a]. */
    private fun payAnswer(a: Activity, result: String? = null): JsonObject {
        // Waits for the app to start the payment activity once its order request has returned.
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        val pay = nextStarted(a)!!
        assertEquals(PaymentActivity::class.java.name, pay.component!!.className)
        // The "charge" extra is JSON whose order_no matches the stored order's sn and whose amount
        // is the order amount times 100.
        val charge = JsonParser().parse(pay.getStringExtra("charge")).asJsonObject
        // Without result, PaymentActivity is built and set up so that its own result intent is
        // used; with result, a pay_result intent is built directly.
        val answer = if (result == null) shadowOf(Robolectric.buildActivity(PaymentActivity::class.java, pay).setup().get()).resultIntent
        else Intent().putExtra("pay_result", result)
        // The answer always reaches the caller as RESULT_OK; only the pay_result inside tells
        // success from failure.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, answer)
        idle()
        return charge
    }

    @Test
    fun joinVipFromMineShowsRightsAndWechatPaymentStaysUnpaid() {
        login()
        val intro = follow<VIPIntroductionActivity>(mine().apply { findViewById<View>(R.id.ll_to_vip_right).performClick() })
        val rv = intro.findViewById<RecyclerView>(R.id.rv_comment)
        idleUntil { rv.adapter?.itemCount == 2 }
        idle()
        // Both section titles are read after idling, so their holders are bound.
        val titles = (0..1).map { text(rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById(R.id.tv_type_title)) }
        assertEquals(listOf("会员免费教案与素材", "会员运营课"), titles)
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ll_home_more).visibility)
        assertEquals(View.VISIBLE, choosePay(intro, R.id.cl_buy, R.id.ll_pay_by_wechat).visibility)
        val charge = payAnswer(intro)
        val o = orders().single()
        // A WeChat order for 268.0 is stored in state 1 and stays there, since the payment answer
        // did not report success.
        assertEquals(listOf("member", "268.0", "wx", "1"), listOf("kind", "amount", "channel", "state").map { o[it].asString })
        assertEquals(o["sn"].asString, charge["order_no"].asString)
        // 268.0 becomes 26800 in the charge, which is the amount times 100.
        assertEquals(26800, charge["amount"].asInt)
        assertEquals(intro.getString(R.string.payment_failed), lastToast())
        assertEquals(0, user("1002")["memberStatus"].asInt)
    }

    @Test
    fun paidResultReloadsProfileAsMember() {
        login()
        val intro = start<VIPIntroductionActivity>()
        choosePay(intro, R.id.cl_buy, R.id.ll_pay_by_ali)
        idleUntil { orders().isNotEmpty() }
        // The order is marked paid and the user made a member before success is answered, because
        // the app reloads the profile from the server afterwards.
        synchronized(st) { orders()[0].addProperty("state", 2) } // what Ping++'s notice to the server would do
        set("1002", "memberStatus" to 1, "memberEndTime" to "2099-01-01")
        payAnswer(intro, "success")
        assertEquals("alipay", orders()[0]["channel"].asString)
        assertEquals(intro.getString(R.string.payment_success), lastToast())
        idleUntil { UserInfoDaoManager.getUserInfo(app)?.memberStatus == 1 }
    }

    @Test
    fun balancePaymentRefusedWhenShortElsePaysAndOpensGiftPage() {
        login()
        val intro = start<VIPIntroductionActivity>()
        choosePay(intro, R.id.cl_buy, R.id.ll_pay_by_balance)
        // With no balance the server refuses before any order is stored.
        idleUntil { lastToast() == "余额不足" }
        assertTrue(orders().isEmpty())
        set("1002", "balance" to 300)
        choosePay(intro, R.id.cl_buy, R.id.ll_pay_by_balance)
        idleUntil { shadowOf(intro).peekNextStartedActivity() != null }
        val next = nextStarted(intro)!!
        assertEquals(JoinVIPSuccessActivity::class.java.name, next.component!!.className)
        val o = orders().single()
        // The success page receives the new order's id as orderID.
        assertEquals(o["id"].asString, next.getStringExtra("orderID"))
        assertEquals(2, o["state"].asInt)
        assertEquals(32.0, user("1002")["balance"].asDouble, 0.001)
        idleUntil { UserInfoDaoManager.getUserInfo(app)?.memberStatus == 1 }
    }

    @Test
    fun claimGiftRefusesBlanksAndServerRefusalThenStoresShipping() {
        login()
        synchronized(st) {
            orders().add(JsonObject().apply {
                // A paid member order o1 for user 1002 gives the success page an order to claim
                // the gift against.
                addProperty("id", "o1"); addProperty("userId", "1002"); addProperty("kind", "member"); addProperty("state", 2)
            })
        }
        val ok = start<JoinVIPSuccessActivity>(Intent(app, JoinVIPSuccessActivity::class.java).putExtra("orderID", "o1"))
        ok.findViewById<View>(R.id.tv_get).performClick()
        val g = follow<InputAddressGetGiftActivity>(ok)
        fun get(name: String, phone: String, address: String) {
            g.findViewById<EditText>(R.id.et_consignee).setText(name)
            g.findViewById<EditText>(R.id.et_phone_num).setText(phone)
            g.findViewById<EditText>(R.id.et_address).setText(address)
            g.findViewById<View>(R.id.tv_get).performClick()
            idle()
        }
        get("  ", "13912345678", "文三路")
        assertEquals("请输入收货人", lastToast())
        get("王同学", " ", "文三路")
        assertEquals("请输入手机号码", lastToast())
        get("王同学", "13912345678", "")
        assertEquals("请输入收货地址", lastToast())
        get("王同学", "1391234", "文三路")
        // This refusal is awaited, unlike the three above, which are read straight after idle.
        idleUntil { lastToast() == "手机号格式不正确" }
        get(" 王同学 ", "13912345678", " 文三路 90 号 ")
        idleUntil { orders()[0].has("consignee") }
        assertEquals(listOf("王同学", "13912345678", "文三路 90 号"), listOf("consignee", "phone", "address").map { orders()[0][it].asString })
        idleUntil { ShadowDialog.getLatestDialog() is GetGiftSuccessDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val main = nextStarted(g)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The success dialog returns to MainActivity on tab 2 with FLAG_ACTIVITY_CLEAR_TOP set and
        // finishes the gift page.
        assertEquals(2, main.getIntExtra("selectTab", 0))
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(g.isFinishing)
    }

    @Test
    fun vipRightsShowEarningsAndShareInvitation() {
        // WeChat as the SDK finds it installed: its package signed with the certificate the SDK checks.
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; signatures = arrayOf(Signature(sig)); applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        // An 8 by 8 PNG serves as every downloaded image, so the share thumbnail has bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Prepended so it is tried before Glide's other String loaders; it handles only URLs under
        // the test image host and hands back the PNG at once.
        Glide.get(app).registry.prepend(String::class.java, InputStream::class.java, object : ModelLoaderFactory<String, InputStream> {
            override fun build(f: MultiModelLoaderFactory) = object : ModelLoader<String, InputStream> {
                override fun handles(m: String) = m.startsWith("http://cdn.tennisapp.example/")
                override fun buildLoadData(m: String, w: Int, h: Int, o: Options) = ModelLoader.LoadData(ObjectKey(m), object : DataFetcher<InputStream> {
                    override fun loadData(p: Priority, cb: DataFetcher.DataCallback<in InputStream>) = cb.onDataReady(png.inputStream())
                    override fun cleanup() {}
                    override fun cancel() {}
                    override fun getDataClass() = InputStream::class.java
                    override fun getDataSource() = DataSource.LOCAL
                })
            }
            override fun teardown() {}
        })
        set("1001", "memberStatus" to 1, "memberEndTime" to "2099-12-31")
        login("coach@example.com", "tennis123")
        val main = mine()
        assertEquals("2099-12-31 到期", text(main.findViewById(R.id.tv_vip_end_time)))
        main.findViewById<View>(R.id.ll_to_vip_right).performClick()
        val r = follow<VIPRightsActivity>(main)
        idleUntil { text(r.findViewById(R.id.tv_user_name)) == "李教练" }
        // Earnings are shown with two decimals.
        assertEquals("45.60", text(r.findViewById(R.id.tv_my_earnings)))
        assertEquals("2099-12-31", text(r.findViewById(R.id.tv_vip_end_time)))
        assertEquals(View.VISIBLE, r.findViewById<View>(R.id.tv_is_vip).visibility)
        val rv = r.findViewById<RecyclerView>(R.id.rv_rights)
        idle()
        assertEquals(2, rv.adapter!!.itemCount)
        // The first earnings row shows its amount with a plus sign and two decimals.
        assertEquals("+26.80", text(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_amount)))
        r.findViewById<View>(R.id.tv_share_wx).performClick()
        shadowOf(app as Application).latestPopupWindow.contentView.findViewById<View>(R.id.ll_wx_timeline).performClick()
        // With the package installed, the SDK sends the share by starting an activity in that
        // package, so the request is rebuilt from the intent's extras; this class does not
        // configure the WxSent shadow.
        idleUntil { shadowOf(r).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        val req = SendMessageToWX.Req(nextStarted(r)!!.extras)
        assertEquals("http://h5.tennisapp.example/join/member?id=1001", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        // The thumbnail bytes come from the Glide loader registered above.
        assertTrue(req.message.thumbData.isNotEmpty())
        // the invitation is a mini-program page: to a WeChat too old for it the SDK sends its web page
        while (nextStarted(r) != null) Unit
        r.findViewById<View>(R.id.tv_share).performClick()
        idleUntil { shadowOf(r).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        val invite = SendMessageToWX.Req(nextStarted(r)!!.extras).message
        assertEquals(r.getString(R.string.share_material_title), invite.title)
        assertEquals(Api.htmlHost, (invite.mediaObject as WXWebpageObject).webpageUrl)
    }

    @Test
    fun renewFromRightsHidesBalanceAndAlipayStaysUnpaid() {
        set("1002", "memberStatus" to 1, "memberEndTime" to "2099-12-31")
        login()
        val rights = start<VIPRightsActivity>()
        rights.findViewById<View>(R.id.tv_to_fire_introduction).performClick()
        val renew = follow<RenewVIPActivity>(rights)
        // Only the https scheme of the loaded page is checked.
        assertTrue(shadowOf(renew.findViewById<WebView>(R.id.webview)).lastLoadedUrl.startsWith("https://"))
        // Renewal hides balance payment, so the captured balance row is GONE.
        assertEquals(View.GONE, choosePay(renew, R.id.tv_renew, R.id.ll_pay_by_ali).visibility)
        val charge = payAnswer(renew)
        val o = orders().single()
        // The renewal order is 188.0 by Alipay, 18800 in the charge, and stays in state 1.
        assertEquals(listOf("188.0", "alipay", "1"), listOf("amount", "channel", "state").map { o[it].asString })
        assertEquals(18800, charge["amount"].asInt)
        assertEquals(renew.getString(R.string.payment_failed), lastToast())
        // An unpaid renewal leaves the member end time unchanged.
        assertEquals("2099-12-31", user("1002")["memberEndTime"].asString)
    }
}
