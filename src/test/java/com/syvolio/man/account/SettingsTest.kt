/*
 * Tests the settings screen and the pages reached from it: log out and sign in again, the
 * close-account page, clearing the cache, update checks and download, and about us. Each test logs
 * in through settings and opens SettingActivity with a userMobile extra. It then works the screen
 * through dialogs from ShadowDialog and Intents read with nextStarted. Update behaviour is steered
 * from two sides: the installed package info in the shadow package manager, and the appUpdate
 * entry in the server store's seed.
 */
package com.syvolio.man.account

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.syvolio.man.AppTest
import com.syvolio.man.R
import com.syvolio.man.dialog.UpdateDialog
import com.syvolio.man.ui.activity.AboutUsActivity
import com.syvolio.man.ui.activity.H5Activity
import com.syvolio.man.ui.activity.LoginByEmailActivity
import com.syvolio.man.ui.activity.LoginOutActivity
import com.syvolio.man.ui.activity.SelectLoginTypeActivity
import com.syvolio.man.ui.activity.SettingActivity
import com.syvolio.man.utils.FileHelper
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.widget.PasswordEditText
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J05 log out, J06 close-account page, J36 settings, J38 about us. */
class SettingsTest : AppTest() {
    private val sp get() = SharedPreferencesUtil.getInstance(app)

    /**
     * An empty mobile shows the unbound state.
     */
    private fun settings(mobile: String = "13800000002"): SettingActivity {
        login()
        return start(Intent(app, SettingActivity::class.java).putExtra("userMobile", mobile))
    }

    /**
     * Clicks a view in the most recently shown dialog.
     */
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * Asserts that the next Intent is a dial Intent and returns its data Uri as text.
     */
    private fun dialed(from: android.app.Activity): String {
        val i = nextStarted(from)!!
        assertEquals(Intent.ACTION_DIAL, i.action)
        return i.data.toString()
    }

    @Test
    fun logOutThenSignInAgainReturns() {
        val settings = settings()
        assertEquals("已绑定", text(settings.findViewById(R.id.tv_binding)))
        settings.findViewById<View>(R.id.tv_clear_user_info).performClick()
        assertEquals("你确定要退出登录吗?", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_content)))
        // Confirming clears the token, finishes settings and starts the login choice with
        // isReLogin set.
        dialogClick(R.id.tv_sure)
        assertEquals("", sp.getString("token", ""))
        assertTrue(settings.isFinishing)
        val next = nextStarted(settings)!!
        assertEquals(SelectLoginTypeActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isReLogin", false))
        // The controller is kept so that this hand-built choice screen can be destroyed at the
        // end.
        val choice = Robolectric.buildActivity(SelectLoginTypeActivity::class.java, next).setup()
        choice.get().findViewById<View>(R.id.tv_login_by_email).performClick()
        val login = follow<LoginByEmailActivity>(choice.get())
        login.findViewById<TextView>(R.id.et_email).text = "coach@example.com"
        login.findViewById<PasswordEditText>(R.id.et_password).setText("tennis123")
        login.findViewById<View>(R.id.tv_to_login_by_wchat).performClick()
        idleUntil { sp.getString("token", "").isNotEmpty() }
        // After a re-login nothing new is started. Both login screens finish instead.
        assertNull("a re-login returns to the screen below", nextStarted(login))
        assertTrue(login.isFinishing && choice.get().isFinishing)
        choice.destroy()
    }

    @Test
    fun closeAccountPageMasksPhoneAndDials() {
        val settings = settings()
        // The phone is saved before the page opens. The page shows it with only the first three
        // and last four digits.
        sp.putString("phone", "13800000002")
        settings.findViewById<View>(R.id.rl_login_out).performClick()
        val page = follow<LoginOutActivity>(settings)
        assertTrue(text(page.findViewById(R.id.tv_login_out_mobile)).endsWith("138****0002"))
        shadowOf(app as Application).grantPermissions(Manifest.permission.CALL_PHONE)
        page.findViewById<View>(R.id.tv_login_out).performClick()
        assertEquals("客服专员13800000000", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_content)))
        // Confirming the dialog leads to a dial Intent for the number shown in it.
        dialogClick(R.id.tv_sure)
        idle()
        assertEquals("tel:13800000000", dialed(page))
    }

    @Test
    fun clearCacheAndCheckForUpdate() {
        // A 4096-byte file under cacheDir shows as "4kb". After clearing, the label reads "0kb"
        // and the file is gone.
        val cached = File(app.cacheDir, "img/old.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        val settings = settings("")
        assertEquals("未绑定", text(settings.findViewById(R.id.tv_binding)))
        assertEquals("1.0.0", text(settings.findViewById(R.id.tv_version)))
        assertEquals("4kb", text(settings.findViewById(R.id.tv_cache)))
        settings.findViewById<View>(R.id.rl_cache).performClick()
        assertEquals("0kb", text(settings.findViewById(R.id.tv_cache)))
        assertFalse(cached.exists())
        settings.findViewById<View>(R.id.rl_update).performClick()
        // With the seeded data the check reports up to date and shows no UpdateDialog.
        idleUntil { lastToast() == "已经是最新版本" }
        assertTrue(ShadowDialog.getShownDialogs().none { it is UpdateDialog })
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // Installed 1.10.0 against a server 1.9.0 is still up to date. As text, "1.9.0" would sort
        // after "1.10.0", so the versions are compared part by part as numbers.
        installed.versionName = "1.10.0"
        synchronized(server.store()) { server.store().seed.getAsJsonObject("appUpdate").addProperty("version", "1.9.0") }
        // Clears earlier toasts, so the same text must be shown again by this check.
        ShadowToast.reset()
        settings.findViewById<View>(R.id.rl_update).performClick()
        idleUntil { lastToast() == "已经是最新版本" }
        // Installed 1.0.0 against 1.1.0 offers the update. With state "2" the dialog hides its
        // cancel view.
        installed.versionName = "1.0.0"
        synchronized(server.store()) {
            server.store().seed.getAsJsonObject("appUpdate").apply {
                addProperty("version", "1.1.0"); addProperty("state", "2"); addProperty("title", "新版本")
            }
        }
        shadowOf(app as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        settings.findViewById<View>(R.id.rl_update).performClick()
        idleUntil { ShadowDialog.getShownDialogs().any { it is UpdateDialog } }
        val update = ShadowDialog.getShownDialogs().first { it is UpdateDialog }
        assertEquals("新版本", text(update.findViewById(R.id.tv_title)))
        // The message text comes from the seeded appUpdate entry, not from the values set here.
        assertEquals("修复已知问题\n优化播放体验", text(update.findViewById(R.id.tv_message)))
        assertEquals("forced: no cancel", View.GONE, update.findViewById<View>(R.id.tv_cancel).visibility)
    }

    @Test
    fun updateDownloadsFromServerAndInstalls() {
        // Mounted external storage makes FileHelper's external path usable for the download
        // target.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val apk = File(FileHelper.getExternalStorePath(app), "update/tennisMan.apk")
        // The installed app and the archive at the download path get the same signature.
        val sig = arrayOf(Signature("cafe"))
        val pm = shadowOf(app.packageManager)
        pm.getInternalMutablePackageInfo(app.packageName).signatures = sig
        pm.setPackageArchiveInfo(apk.path, PackageInfo().apply { packageName = app.packageName; signatures = sig })
        synchronized(server.store()) { server.store().seed.getAsJsonObject("appUpdate").addProperty("version", "1.1.0") }
        shadowOf(app as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val settings = settings()
        settings.findViewById<View>(R.id.rl_update).performClick()
        idleUntil { ShadowDialog.getShownDialogs().any { it is UpdateDialog } }
        ShadowDialog.getShownDialogs().first { it is UpdateDialog }.findViewById<View>(R.id.tv_sure).performClick()
        var install: Intent? = null
        // The install Intent appears only after the download finishes. The saved file must equal
        // the test resource byte for byte.
        idleUntil { install = nextStarted(settings); install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertArrayEquals(javaClass.getResource("/files/tennisMan.apk")!!.readBytes(), apk.readBytes())
    }

    @Test
    fun aboutUsDialsAndOpensPages() {
        val settings = settings()
        settings.findViewById<View>(R.id.rl_about).performClick()
        val about = follow<AboutUsActivity>(settings)
        // The contact number shown on the page is the one the dial Intent must carry.
        assertEquals("13000000000", text(about.findViewById(R.id.tv_contact_telephone)))
        shadowOf(app as Application).grantPermissions(Manifest.permission.CALL_PHONE)
        about.findViewById<View>(R.id.ll_mobile).performClick()
        idle()
        assertEquals("tel:13000000000", dialed(about))
        // Each link view is paired with the title its H5 page must show.
        for ((id, title) in listOf(R.id.ll_service_privacy to "服务使用协议", R.id.ll_privacy to "隐私协议")) {
            about.findViewById<View>(id).performClick()
            val h5 = follow<H5Activity>(about)
            assertEquals(title, text(h5.findViewById(R.id.tvTitle)))
        }
    }
}
