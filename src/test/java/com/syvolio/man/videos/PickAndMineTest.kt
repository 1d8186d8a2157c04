/*
 * Tests the video picker used for a course step and the list of bought study materials. The picker
 * test covers adding with nothing picked, a pick lost when a search filters the list, and a real
 * pick that finishes with RESULT_OK and the video in "videoObj". The materials tests seed a paid
 * pack order, reach the list from the Mine tab, and open the pack. They also check the empty view
 * when nothing has been bought.
 */
package com.syvolio.man.videos

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.main.entity.VideoEntity
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.MaterialDetailActivity
import com.syvolio.man.ui.activity.MyMaterialListActivity
import com.syvolio.man.ui.activity.SelectVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J37 pick a video for a course step, J39 my study materials. */
class PickAndMineTest : AppTest() {

    @Test
    fun pickingAVideoReturnsItAndNothingPickedIsRefused() {
        login()
        val a = start<SelectVideoActivity>()
        val list = a.findViewById<RecyclerView>(R.id.rv_videos)
        // All 6 videos load, and in picker mode the back view shows while the title is hidden.
        idleUntil { settle(); list.adapter!!.itemCount == 6 }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.back_view).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_title).visibility)

        // Adding with no pick shows the "choose a resource" toast and keeps the page open.
        a.findViewById<View>(R.id.tv_add_video).performClick()
        assertEquals("请选择资源", lastToast())
        assertFalse(a.isFinishing)

        // Row 3 is picked, then a search narrows the list to 1 row; adding is refused, so the pick
        // does not carry into the filtered list.
        rows(list)[3].findViewById<View>(R.id.iv_select).performClick()
        a.findViewById<EditText>(R.id.et_search).setText("双手")
        idleUntil { settle(); list.adapter!!.itemCount == 1 }
        a.findViewById<View>(R.id.tv_add_video).performClick()
        assertFalse("the pick was in the old list", a.isFinishing)
        a.findViewById<View>(R.id.iv_clear).performClick()
        // Clearing the search brings all 6 rows back, and row 3 must be picked again.
        idleUntil { settle(); list.adapter!!.itemCount == 6 }

        rows(list)[3].findViewById<View>(R.id.iv_select).performClick()
        assertTrue(rows(list)[3].findViewById<View>(R.id.iv_select).isSelected)
        a.findViewById<View>(R.id.tv_add_video).performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // The returned video is the row-3 pick, id 2004.
        val v = shadowOf(a).resultIntent.getSerializableExtra("videoObj") as VideoEntity
        assertEquals("2004" to "核心力量训练", v.studyMaterialId to v.name)
    }

    @Test
    fun myMaterialsListBoughtPacksAndOpenThem() {
        // The paid order for pack 5002 is seeded before login, so the materials list shows it on
        // first load.
        server.paidOrder("1002", "pack", "5002")
        login()
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.ll_tab_user).performClick()
        idle()
        // The second action row on the Mine tab opens the materials list.
        rows(main.findViewById(R.id.rv_action))[1].performClick()
        val a = follow<MyMaterialListActivity>(main)
        val list = a.findViewById<RecyclerView>(R.id.rv_material)
        idleUntil { settle(); list.adapter!!.itemCount == 1 }
        assertEquals("体能素材包", text(rows(list)[0].findViewById(R.id.tv_material_title)))
        rows(list)[0].performClick()
        val next = nextStarted(a)!!
        assertEquals(MaterialDetailActivity::class.java.name, next.component!!.className)
        // The pack's id travels under "teachingPlanID", the same key the home page uses for packs.
        assertEquals("5002", next.getStringExtra("teachingPlanID"))
    }

    @Test
    fun noBoughtPacksShowsTheEmptyView() {
        login()
        val a = start<MyMaterialListActivity>()
        idleUntil { a.findViewById<View>(R.id.network_view).visibility == View.VISIBLE }
        assertEquals(0, a.findViewById<RecyclerView>(R.id.rv_material).adapter!!.itemCount)
    }
}
