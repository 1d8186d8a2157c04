/*
 * Tests the favourite-video list reached from the Mine tab, including removing a row through its
 * swipe menu. open seeds one collect row per video id for user 1002 and reaches the list from the
 * first action row. It stores the page in a, which list and names read on every call. The delete
 * test checks both the rows shown and the collect rows left on the server.
 */
package com.syvolio.man.videos

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.MyFavoriteVideosActivity
import com.syvolio.man.ui.activity.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J32: my favourite videos, reached from the Mine tab, and removing one by its swipe menu. */
class MyFavoritesTest : AppTest() {
    /**
     * Set by open, so every test must call open before it touches list or names.
     */
    lateinit var a: MyFavoriteVideosActivity
    val list get() = a.findViewById<RecyclerView>(R.id.rv_videos)
    fun names() = texts(list, R.id.tv_video_name)
    /**
     * Reads the video ids of the collect rows still on the server, under the store lock.
     */
    fun collects() = synchronized(server.store()) { server.store().table("collects").map { it["studyMaterialId"].asString } }

    fun open(vararg videoIds: String) {
        login()
        synchronized(server.store()) {
            for (v in videoIds) server.store().table("collects").add(JsonObject().apply {
                // Each collect id is "c" followed by the video id, for example "c2001".
                addProperty("id", "c$v"); addProperty("userId", "1002"); addProperty("studyMaterialId", v)
            })
        }
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.ll_tab_user).performClick()
        idle()
        rows(main.findViewById(R.id.rv_action))[0].performClick()
        a = follow(main)
    }

    /** Drags the row left as a finger would, opening its right-hand menu. */
    fun swipeLeft(row: View) {
        // Every event uses the same down time and event time. x goes 600, 500, 300, 300 at y 40, a
        // drag of 300 px to the left.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f)
            .forEach { (act, x) -> row.dispatchTouchEvent(MotionEvent.obtain(t, t, act, x, 40f, 0)) }
    }

    @Test
    fun swipingRowTwoRemovesRowTwo() {
        open("2001", "2002", "2003")
        // The names are not in id order: deleting row 1 removes video 2002, and the new row 1
        // opens 2001.
        idleUntil { settle(); names() == listOf("分腿垫步", "双手反手", "正手基础击球") }
        val row = rows(list)[1] as ViewGroup
        swipeLeft(row)
        assertTrue("the menu opened", row.scrollX > 0)
        // The delete button is the first child of the row's third child, the menu that scrolling
        // the row reveals.
        val delete = (row.getChildAt(2) as ViewGroup).getChildAt(0)
        assertEquals("删除", text(delete))
        delete.performClick()
        idleUntil { settle(); names() == listOf("分腿垫步", "正手基础击球") }
        // The server keeps only 2001 and 2003, so the deletion reached the server, not just the
        // list.
        assertEquals(listOf("2001", "2003"), collects())

        rows(list)[1].performClick()
        val next = nextStarted(a)!!
        assertEquals(VideoDetailActivity::class.java.name, next.component!!.className)
        assertEquals("2001", next.getStringExtra("videoID"))
    }

    @Test
    fun noFavouritesShowsTheEmptyView() {
        open()
        // With no collect rows, network_view becomes visible and no name is shown.
        idleUntil { a.findViewById<View>(R.id.network_view).visibility == View.VISIBLE }
        assertTrue(names().isEmpty())
    }
}
