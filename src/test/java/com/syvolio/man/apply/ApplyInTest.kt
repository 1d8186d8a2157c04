/*
 * Tests the join application for a venue (page 0) and a coaching studio (page 1), which is reached
 * from the Mine tab or opened directly. fill and pickAge work inside whichever fragment holds the
 * page's views. Submissions are checked in the server store's joins table, read through joins. The
 * tests also check the success screen, local refusals such as incomplete fields or no teaching
 * age, and a refusal by the server when not signed in.
 */
package com.syvolio.man.apply

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.ApplyEnterSuccessActivity
import com.syvolio.man.ui.activity.ApplyInActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J24 apply to join as a venue or a coaching studio. */
class ApplyInTest : AppTest() {

    /**
     * Copies the joins rows under the store's lock, so later assertions see a fixed snapshot.
     */
    private fun joins() = synchronized(server.store()) { server.store().table("joins").map { it.deepCopy() } }

    private fun ApplyInActivity.fill(vararg fields: Pair<Int, String>, page: Int) {
        // Finds the page's fragment by a field only that page has: et_venue_name for page 0,
        // otherwise et_coach_name. Shared ids such as et_city then resolve inside the right page.
        val root = supportFragmentManager.fragments.first { it.view?.findViewById<View>(if (page == 0) R.id.et_venue_name else R.id.et_coach_name) != null }.requireView()
        for ((id, v) in fields) root.findViewById<EditText>(id).setText(v)
    }

    private fun pickAge(a: ApplyInActivity, row: Int?): String {
        // Exactly one fragment is expected to have a tv_age view. With row null, the dialog is
        // confirmed without a choice, and the shown label is returned.
        val age = a.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<View>(R.id.tv_age) }.single()
        age.performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("选择真实教龄", text(d.findViewById(R.id.tv_title)))
        if (row != null) row(d.findViewById<RecyclerView>(R.id.rv_age), row).performClick()
        d.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(!d.isShowing)
        return text(age)
    }

    @Test
    fun venueApplicationFromMineTabIsStoredAndSuccessLeadsHome() {
        login()
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.ll_tab_user).performClick()
        idle()
        main.findViewById<View>(R.id.cl_stadium).performClick()
        val a = follow<ApplyInActivity>(main)
        idle()
        // Three adds and one subtract leave indoor at 2. Subtract at 0 leaves ceiling at 0. 101
        // adds stop outdoor at 100.
        a.fill(R.id.et_city to "杭州", R.id.et_venue_name to "西湖网球馆", R.id.et_address to "西湖区1号", R.id.et_phone to "13900000009", page = 0)
        repeat(3) { a.findViewById<View>(R.id.iv_indoor_add).performClick() }
        a.findViewById<View>(R.id.iv_indoor_subtract).performClick()
        a.findViewById<View>(R.id.iv_ceiling_subtract).performClick()
        repeat(101) { a.findViewById<View>(R.id.iv_outdoor_add).performClick() }
        assertEquals("2", text(a.findViewById(R.id.et_indoor_count)))
        assertEquals("0", text(a.findViewById(R.id.et_ceiling_count)))
        assertEquals("100", text(a.findViewById(R.id.et_outdoor_count)))
        a.findViewById<View>(R.id.tv_apply).performClick()
        idleUntil { a.isFinishing }
        val j = joins().single()
        // A venue is stored with type "1", and the court counts are stored as the three court-type
        // fields.
        assertEquals(listOf("1002", "1", "杭州", "西湖网球馆", "西湖区1号", "13900000009", "2", "0", "100"),
            listOf("userId", "type", "cityName", "venuesName", "address", "mobile", "courtTypeANum", "courtTypeBNum", "courtTypeCNum").map { j[it].asString })
        val ok = follow<ApplyEnterSuccessActivity>(a)
        ok.findViewById<View>(R.id.tv_back_to_home).performClick()
        // Back to home restarts MainActivity with CLEAR_TOP.
        val home = nextStarted(ok)!!
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun studioApplicationNeedsEveryFieldAndARealTeachingAge() {
        login()
        val a = start<ApplyInActivity>()
        idle()
        // An empty form is refused locally.
        a.findViewById<View>(R.id.tv_apply).performClick()
        assertEquals("请将信息填写完整", lastToast())
        a.findViewById<View>(R.id.rb_studio).performClick()
        a.fill(R.id.et_city to "宁波", R.id.et_coach_name to "周教练", R.id.et_phone to "13900000008", page = 1)
        a.findViewById<View>(R.id.tv_apply).performClick()
        assertEquals("请将信息填写完整", lastToast())
        // Confirming with no row leaves the age empty. Applying is then refused with the dialog's
        // title text, and nothing reaches the store.
        assertEquals("", pickAge(a, null))
        a.findViewById<View>(R.id.tv_apply).performClick()
        assertEquals("选择真实教龄", lastToast())
        idle()
        assertTrue(joins().isEmpty())

        // Row 2 shows "3-5年", and the application stores age as "3" with type "2".
        assertEquals("3-5年", pickAge(a, 2))
        a.findViewById<View>(R.id.tv_apply).performClick()
        idleUntil { a.isFinishing }
        val j = joins().single()
        assertEquals(listOf("2", "宁波", "周教练", "13900000008", "3"), listOf("type", "cityName", "coachName", "mobile", "age").map { j[it].asString })
    }

    @Test
    fun refusalByTheServerIsShown() {
        // Not signed in: the server's refusal is shown, the screen stays open and no row is
        // stored.
        val a = start<ApplyInActivity>() // not signed in
        idle()
        a.fill(R.id.et_city to "杭州", R.id.et_venue_name to "馆", R.id.et_address to "路", R.id.et_phone to "139", page = 0)
        a.findViewById<View>(R.id.tv_apply).performClick()
        idleUntil { lastToast() == "登录已失效，请重新登录" }
        assertTrue(!a.isFinishing)
        assertTrue(joins().isEmpty())
    }
}
