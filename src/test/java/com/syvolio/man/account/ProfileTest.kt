/*
 * Tests the Mine tab, profile editing and mobile binding for the user that login() signs in. Each
 * test starts screens through AppTest helpers and waits for server round trips. It then checks
 * three places: the views, the app's local copy (UserInfoDaoManager and SharedPreferencesUtil),
 * and the server store read through me. Child screens started for a result are built by hand from
 * the requesting Intent, and their result is passed back with receiveResult. Popup and dialog
 * choices are clicked through the shadow's latest PopupWindow.
 */
package com.syvolio.man.account

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.dao.UserInfoDaoManager
import com.syvolio.man.ui.activity.BindingMobileActivity
import com.syvolio.man.ui.activity.EditUserInfoActivity
import com.syvolio.man.ui.activity.InPutActivity
import com.syvolio.man.ui.activity.SelectLoginTypeActivity
import com.syvolio.man.ui.activity.SettingActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import com.syvolio.man.ui.activity.VIPRightsActivity
import com.syvolio.man.ui.fragment.UserFragment
import com.syvolio.man.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.util.TimerTask

/** J33 Mine tab, J34 edit profile, J35 bind mobile. */
class ProfileTest : AppTest() {
    private val sp get() = SharedPreferencesUtil.getInstance(app)

    /**
     * Waits until ll_parent is visible, which is taken as the tab having loaded.
     */
    private fun mineTab(): MainActivity {
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.ll_tab_user).performClick()
        idleUntil { main.findViewById<View>(R.id.ll_parent).visibility == View.VISIBLE }
        return main
    }

    /**
     * Reads one field of user 1002 from the server store under its lock, as a string. It throws if
     * that user is missing.
     */
    private fun me(field: String) = synchronized(server.store()) { server.store().get("users", "userId", "1002")!![field].asString }

    /**
     * Clicks a view inside the latest PopupWindow the application shadow has recorded, as used by
     * the sex and photo pickers.
     */
    private fun popupClick(id: Int) {
        shadowOf(app as Application).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }

    @Test
    fun mineTabShowsProfileAndNonVipCard() {
        login()
        val main = mineTab()
        assertEquals("王同学", text(main.findViewById<TextView>(R.id.tv_user_name)))
        // For a non-member the end-date view is absent from the layout, not merely empty.
        assertNull("non-VIP card has no end date", main.findViewById<TextView>(R.id.tv_vip_end_time))
        // The profile is also kept locally, with memberStatus 0 for a non-member.
        val saved = UserInfoDaoManager.getUserInfo(app)!!
        assertEquals("王同学", saved.nickname)
        assertEquals(0, saved.memberStatus)
        main.findViewById<View>(R.id.ll_to_vip_right).performClick()
        assertEquals(VIPIntroductionActivity::class.java.name, nextStarted(main)!!.component!!.className)
        main.findViewById<View>(R.id.iv_setting).performClick()
        val settings = nextStarted(main)!!
        assertEquals(SettingActivity::class.java.name, settings.component!!.className)
        // The settings screen receives the mobile number as the userMobile extra.
        assertEquals("13800000002", settings.getStringExtra("userMobile"))
        val mine = main.supportFragmentManager.fragments.first { it is UserFragment }
        // Detaching and re-attaching recreates the fragment's view. The name must appear again in
        // the new view.
        main.supportFragmentManager.beginTransaction().detach(mine).commitNow()
        main.supportFragmentManager.beginTransaction().attach(mine).commitNow()
        assertEquals("王同学", text(mine.requireView().findViewById<TextView>(R.id.tv_user_name)))
    }

    @Test
    fun vipCardForMemberAndSettingsNeedToken() {
        login()
        synchronized(server.store()) {
            // The store is edited before the tab loads, so the tab's fetch sees a member whose
            // membership ends at that date.
            server.store().get("users", "userId", "1002")!!.apply { addProperty("memberStatus", 1); addProperty("memberEndTime", "2030-01-31") }
        }
        val main = mineTab()
        assertEquals("2030-01-31 到期", text(main.findViewById(R.id.tv_vip_end_time)))
        assertEquals(1, UserInfoDaoManager.getUserInfo(app)!!.memberStatus)
        main.findViewById<View>(R.id.ll_to_vip_right).performClick()
        assertEquals(VIPRightsActivity::class.java.name, nextStarted(main)!!.component!!.className)
        // Without a token, the settings icon leads to the login choice instead of SettingActivity.
        sp.remove("token")
        main.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(SelectLoginTypeActivity::class.java.name, nextStarted(main)!!.component!!.className)
    }

    @Test
    fun editProfileNicknameSexAndAvatar() {
        login()
        val main = mineTab()
        main.findViewById<View>(R.id.cl_user_info).performClick()
        val edit = follow<EditUserInfoActivity>(main)
        val nick = edit.findViewById<TextView>(R.id.tv_nick_name)
        idleUntil { text(nick) == "王同学" }
        // nickname through InPutActivity
        edit.findViewById<View>(R.id.ll_nick_name).performClick()
        // The nickname editor is started for a result. The test builds it from that Intent and
        // later hands its result back by hand.
        val ask = shadowOf(edit).nextStartedActivityForResult
        val input = Robolectric.buildActivity(InPutActivity::class.java, ask.intent).setup().get()
        val field = input.findViewById<EditText>(R.id.et_content)
        assertEquals("王同学", text(field))
        field.setText("")
        input.findViewById<View>(R.id.tv_save).performClick()
        // An empty nickname keeps the editor open.
        assertFalse("empty nickname is not returned", input.isFinishing)
        field.setText("网球小王")
        input.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(input.isFinishing)
        // Passes back the result code and Intent the editor set.
        shadowOf(edit).receiveResult(ask.intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
        idleUntil { me("nickname") == "网球小王" }
        // sex through the bottom picker
        edit.findViewById<View>(R.id.ll_sex).performClick()
        // The first popup entry stores male as "1" on the server.
        popupClick(R.id.tv_first)
        idleUntil { me("male") == "1" }
        // avatar from the album, cropped by TakePhoto, uploaded to Qiniu
        shadowOf(app as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        edit.findViewById<View>(R.id.ll_photo).performClick()
        idle()
        popupClick(R.id.tv_second)
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picked = File(app.filesDir, "court.png")
        picked.outputStream().use { Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The album pick is answered with a 1200×900 PNG written to filesDir.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idleUntil { me("photo").startsWith("http://img.example/") }
        // The avatar URL ends with the key of the file stored on the server.
        val key = me("photo").substringAfterLast('/')
        val stored = URL(server.url() + "/qiniu/file/" + key).readBytes()
        val img = BitmapFactory.decodeByteArray(stored, 0, stored.size)
        // The stored file decodes as 800×800 from the 1200×900 pick, so the image was cropped to a
        // square and scaled before upload.
        assertEquals(800, img.width)
        assertEquals(800, img.height)
        // Changing the avatar leaves the nickname set earlier unchanged.
        assertEquals("网球小王", me("nickname"))
        // shown again after a reload
        val again = start<EditUserInfoActivity>()
        idleUntil { text(again.findViewById(R.id.tv_nick_name)) == "网球小王" }
        assertEquals(again.getString(R.string.boy), text(again.findViewById(R.id.tv_sex)))
    }

    @Test
    fun bindMobileWithSmsCode() {
        login()
        val edit = start<EditUserInfoActivity>()
        idleUntil { text(edit.findViewById(R.id.tv_mobile)) == "13800000002" }
        edit.findViewById<View>(R.id.cl_change_mobile).performClick()
        val ask = shadowOf(edit).nextStartedActivityForResult
        // The binding screen is requested with code 1115.
        assertEquals(1115, ask.requestCode)
        val bind = Robolectric.buildActivity(BindingMobileActivity::class.java, ask.intent).setup().get()
        val mobile = bind.findViewById<EditText>(R.id.et_mobile)
        val code = bind.findViewById<EditText>(R.id.et_code)
        val getCode = bind.findViewById<TextView>(R.id.tv_get_code)
        val save = bind.findViewById<View>(R.id.tv_save)
        // With no number, then with a number but no code, save is refused locally.
        save.performClick()
        assertEquals("请输入正确的手机号", lastToast())
        mobile.setText("13900000008")
        save.performClick()
        assertEquals(bind.getString(R.string.input_code_please), lastToast())
        getCode.performClick()
        try {
            idleUntil { text(getCode) == bind.getString(R.string.code_send_again, "60") }
            val sent = server.lastSmsCode("13900000008")!!
            // Picks a code that surely differs from the sent one. If the server sent 000000, the
            // test uses 111111; otherwise it uses 000000.
            code.setText(if (sent == "000000") "111111" else "000000")
            save.performClick()
            idleUntil { lastToast() == "验证码错误" }
            // A wrong code leaves the server's mobile unchanged.
            assertEquals("13800000002", me("mobile"))
            code.setText(sent)
        } finally {
            (bind.javaClass.getDeclaredField("timerTask").apply { isAccessible = true }.get(bind) as TimerTask?)?.cancel()
        }
        // The countdown task is already cancelled when this save runs. This save binds the number
        // and finishes the screen.
        bind.findViewById<View>(R.id.tv_save).performClick()
        idleUntil { bind.isFinishing }
        assertEquals(bind.getString(R.string.binding_success), lastToast())
        assertEquals("13900000008", sp.getString("phone", ""))
        assertEquals("13900000008", me("mobile"))
        // The result is RESULT_CANCELED with no data. The edit screen is still expected to show
        // the new number.
        shadowOf(edit).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        idleUntil { text(edit.findViewById(R.id.tv_mobile)) == "13900000008" }
    }
}
