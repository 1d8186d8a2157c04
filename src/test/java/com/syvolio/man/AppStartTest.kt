/*
 * Each test runs the launcher, advances the main looper ten simulated seconds, and checks which
 * activity the launcher started and that the launcher finished itself. A saved token decides the
 * branch: without one the login choice opens and is captured as a screenshot, with one
 * MainActivity opens and a tab click is checked through the selected icons.
 */
package com.syvolio.man

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import com.syvolio.man.ui.activity.LauncherActivity
import com.syvolio.man.ui.activity.SelectLoginTypeActivity
import com.syvolio.man.utils.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J01: the app's start, from the launcher to the screen it reaches (README's start command). */
class AppStartTest : AppTest() {

    private fun launch(): Intent {
        val launcher = start<LauncherActivity>()
        // Moving the looper's clock ten seconds runs any delayed navigation from the launcher
        // without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val next = nextStarted(launcher)!!
        assertTrue("the splash leaves the back stack", launcher.isFinishing)
        return next
    }

    @Test
    fun withoutTokenTheLoginChoiceOpens() {
        val next = launch()
        assertEquals(SelectLoginTypeActivity::class.java.name, next.component!!.className)
        val choice = Robolectric.buildActivity(SelectLoginTypeActivity::class.java, next).setup()
        idle()
        // A non-empty PNG file shows the screen was drawn; it is written to
        // target/screenshots/start.png.
        assertTrue(screenshot(choice.get(), "start").length() > 0)
        choice.destroy()
    }

    @Test
    fun withTokenMainOpensOnHomeAndTabsSwitch() {
        // Saving a token before launch is the only setup that differs from the first test.
        SharedPreferencesUtil.getInstance(app).putString("token", "t")
        val next = launch()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        assertTrue(main.findViewById<ImageView>(R.id.iv_tab_home).isSelected)
        // Clicking the user tab's container must move the selected state from the home icon to the
        // user icon.
        main.findViewById<LinearLayout>(R.id.ll_tab_user).performClick()
        idle()
        assertTrue(main.findViewById<ImageView>(R.id.iv_tab_user).isSelected)
        assertFalse(main.findViewById<ImageView>(R.id.iv_tab_home).isSelected)
    }
}
