/*
 * Drives the login screens under Robolectric against the test server from AppTest: email login and
 * its refusals, WeChat login for a bound and a new user, and the agreement pages. Activities are
 * opened through open, which records each controller in opened so that destroyOpened tears it down
 * after the test. WeChat login registers a com.tencent.mm package and checks the auth Intent the
 * choice screen starts. It then feeds WXEntryActivity a response Intent built by wxAnswer.
 * Outcomes are checked in SharedPreferencesUtil (token, phone, wxCode, messageID), in the next
 * started Intent, and on the server through whoAmI or the server's store.
 */
package com.syvolio.man.account

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.H5Activity
import com.syvolio.man.ui.activity.LoginByEmailActivity
import com.syvolio.man.ui.activity.SelectLoginTypeActivity
import com.syvolio.man.ui.activity.WXRegisterRActivity
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.widget.PasswordEditText
import com.syvolio.man.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimerTask

/** J02 email login, J03 WeChat login, J04 WeChat sign-up by mobile, J07 agreement pages. */
class LoginTest : AppTest() {
    /**
     * A getter, not a stored value, so each use calls SharedPreferencesUtil.getInstance(app)
     * again.
     */
    private val sp get() = SharedPreferencesUtil.getInstance(app)
    /**
     * Controllers of every activity opened through open. The star projection lets one list hold
     * controllers of different activity types.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** Login screens stay on EventBus until destroyed: each test destroys its own. */
    @After
    fun destroyOpened() = opened.forEach { it.destroy() }

    /**
     * Builds the activity, records its controller, runs setup() and returns the instance. The
     * default Intent targets A directly. Callers pass the Intent an earlier screen started when
     * its extras matter.
     */
    private inline fun <reified A : Activity> open(i: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, i).also { opened.add(it) }.setup().get()

    /** The nickname /user!view answers for the saved token. */
    private fun whoAmI(): String {
        // Asks the test server over HTTP, so the result reflects what the server holds for the
        // token the app saved. The header is an empty string when no token is saved.
        val c = URL(server.url() + "/user!view").openConnection() as HttpURLConnection
        c.setRequestProperty("token", sp.getString("token", ""))
        // Expects a body shaped as data.nickname. A missing key or a non-object body throws and
        // fails the test.
        return JsonParser().parse(c.inputStream.reader().readText()).asJsonObject["data"].asJsonObject["nickname"].asString
    }

    /**
     * The choice screen is returned alongside the login screen because one test checks that both
     * finish.
     */
    private fun emailScreen(): Pair<SelectLoginTypeActivity, LoginByEmailActivity> {
        val choice = open<SelectLoginTypeActivity>()
        choice.findViewById<View>(R.id.tv_login_by_email).performClick()
        return choice to open(nextStarted(choice)!!)
    }

    /**
     * The view with id tv_to_login_by_wchat is the one the tests press to submit the email form.
     */
    private fun LoginByEmailActivity.submit(email: String, password: String) {
        findViewById<EditText>(R.id.et_email).setText(email)
        findViewById<PasswordEditText>(R.id.et_password).setText(password)
        findViewById<View>(R.id.tv_to_login_by_wchat).performClick()
    }

    @Test
    fun emailLoginSavesTokenAndOpensMain() {
        val (choice, login) = emailScreen()
        login.submit("player@example.com", "tennis456")
        // The token appears only after the login request completes, which is why the test idles
        // first. The email is then expected under the phone key.
        idleUntil { sp.getString("token", "").isNotEmpty() }
        assertEquals("player@example.com", sp.getString("phone", ""))
        val next = nextStarted(login)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // A bit test, so other flags on the Intent don't matter.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(login.isFinishing && choice.isFinishing)
    }

    @Test
    fun emailLoginRefusals() {
        val (_, login) = emailScreen()
        // The first click on this view leaves acceptance unset, so the first submit hits the
        // privacy refusal. The second click restores acceptance before the field checks.
        val accept = login.findViewById<View>(R.id.iv_select_accept)
        accept.performClick()
        login.submit("player@example.com", "tennis456")
        assertEquals(login.getString(R.string.read_and_accept_privacy_protocol), lastToast())
        accept.performClick()
        // The empty-field toasts are asserted without idling, so these refusals come before any
        // request.
        login.submit("", "tennis456")
        assertEquals(login.getString(R.string.input_email), lastToast())
        login.submit("player@example.com", "")
        assertEquals(login.getString(R.string.input_password), lastToast())
        // Only this attempt reaches the server. The test waits for the server's refusal text and
        // checks that no token was saved.
        login.submit("player@example.com", "wrong")
        idleUntil { lastToast() == "密码错误" }
        assertEquals("", sp.getString("token", ""))
        assertTrue(!login.isFinishing)
    }

    /** WeChat's answer to the auth request, as WeChat delivers it to the app's WXEntryActivity. */
    private fun wxAnswer(code: String): Intent =
        wxAnswer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = "tennis_man_login" })

    /**
     * Turns resp into extras and adds the message extras. The checksum is computed by the SDK's
     * own routine over the same content, SDK version and package that are put alongside it, so all
     * three must agree.
     */
    private fun wxAnswer(resp: BaseResp): Intent {
        val content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
        val version = com.tencent.mm.opensdk.constants.Build.SDK_INT
        return Intent().setClassName(app, WXEntryActivity::class.java.name).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", version).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, version, "com.tencent.mm"))
    }

    /** Taps "WeChat" on the login choice, checks the auth request, answers with [code]; the intent the choice starts next. */
    private fun weChatLogin(code: String): Pair<SelectLoginTypeActivity, Intent> {
        // Registers a com.tencent.mm package with the shadow package manager. The auth request
        // checked below is aimed at that package.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        val choice = open<SelectLoginTypeActivity>()
        choice.findViewById<View>(R.id.tv_login_by_wechat).performClick()
        // The auth request is the Intent the choice screen starts. The requested scope is carried
        // in an extra.
        val req = nextStarted(choice)!!
        assertEquals("com.tencent.mm", req.component!!.packageName)
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"))
        // The entry screen is expected to finish at once and leave the code under wxCode.
        val entry = open<WXEntryActivity>(wxAnswer(code))
        assertTrue(entry.isFinishing)
        assertEquals(code, sp.getString("wxCode", ""))
        var next: Intent? = null
        // next is assigned inside the condition, so the Intent seen when the wait ends is the one
        // returned.
        idleUntil { next = nextStarted(choice); next != null }
        return choice to next!!
    }

    @Test
    fun aShareReplyOnlyClosesTheEntry() {
        // A share response, not an auth response: the entry still finishes, but wxCode stays
        // empty.
        val entry = open<WXEntryActivity>(wxAnswer(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK }))
        assertTrue(entry.isFinishing)
        assertEquals("", sp.getString("wxCode", ""))
    }

    @Test
    fun weChatLoginOfBoundUserOpensMain() {
        // The nickname from whoAmI shows which account the saved token belongs to.
        val (choice, next) = weChatLogin("wx-code-bound")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("李教练", whoAmI())
        assertTrue(choice.isFinishing)
    }

    @Test
    fun weChatSignUpBindsMobileWithSmsCode() {
        val (_, next) = weChatLogin("wx-code-new")
        assertEquals(WXRegisterRActivity::class.java.name, next.component!!.className)
        val reg = open<WXRegisterRActivity>(next)
        val mobile = reg.findViewById<EditText>(R.id.et_mobile)
        val getCode = reg.findViewById<TextView>(R.id.tv_get_code)
        val code = reg.findViewById<EditText>(R.id.et_code)
        val save = reg.findViewById<View>(R.id.tv_save)
        save.performClick()
        assertEquals("请输入正确的手机号", lastToast())
        // A seven-digit number: the server records no SMS for it, and the get-code button stays
        // enabled.
        mobile.setText("1390000")
        getCode.performClick()
        idle()
        assertNull(server.lastSmsCode("1390000"))
        assertTrue(getCode.isEnabled)
        mobile.setText("13900000009")
        // With a valid number but no code, save is refused locally.
        save.performClick()
        assertEquals(reg.getString(R.string.input_code_please), lastToast())
        getCode.performClick()
        // The button is disabled as soon as the tap is handled. The countdown text with "60" marks
        // the send.
        assertFalse(getCode.isEnabled)
        // The finally block cancels the screen's private timerTask by reflection, so no countdown
        // task outlives the steps inside, pass or fail.
        try {
            idleUntil { text(getCode) == reg.getString(R.string.code_send_again, "60") }
            val sent = server.lastSmsCode("13900000009")!!
            // Picks a code that surely differs from the sent one. If the server sent 000000, the
            // test uses 111111; otherwise it uses 000000.
            code.setText(if (sent == "000000") "111111" else "000000")
            save.performClick()
            idleUntil { lastToast() == "验证码错误" }
            assertEquals("", sp.getString("token", ""))
            code.setText(sent)
            save.performClick()
            idleUntil { sp.getString("token", "").isNotEmpty() }
        } finally {
            (reg.javaClass.getDeclaredField("timerTask").apply { isAccessible = true }.get(reg) as TimerTask?)?.cancel()
        }
        assertEquals(MainActivity::class.java.name, nextStarted(reg)!!.component!!.className)
        assertEquals("新球友", whoAmI())
        // Reads the store while holding its lock, like every store access in these tests.
        synchronized(server.store()) {
            val user = server.store().get("users", "unionid", "union-new-2001")!!
            assertEquals("13900000009", user["mobile"].asString)
            // The new user is found by unionid. Its clientId must equal the non-empty messageID
            // the app saved.
            assertTrue(sp.getString("messageID", "")!!.isNotEmpty())
            assertEquals(sp.getString("messageID", ""), user["clientId"].asString)
        }
    }

    @Test
    fun agreementAndPrivacyOpenInH5() {
        val (_, login) = emailScreen()
        // Each triple pairs a link view with the expected page title and page file. The loaded URL
        // is checked only by its suffix.
        for ((id, title, page) in listOf(Triple(R.id.tv_protocol, "服务使用协议", "serviceAgreement.jsp"), Triple(R.id.tv_privacy, "隐私协议", "userRule.jsp"))) {
            login.findViewById<View>(id).performClick()
            val h5 = follow<H5Activity>(login)
            assertEquals(title, text(h5.findViewById(R.id.tvTitle)))
            assertTrue(shadowOf(h5.findViewById<WebView>(R.id.webview)).lastLoadedUrl.endsWith("/html/singup/$page"))
        }
    }
}
