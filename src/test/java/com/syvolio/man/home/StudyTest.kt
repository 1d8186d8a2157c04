/*
 * Tests the operation-study list and detail pages, and the two ways of unlocking a study, by key
 * or by consultation. The list is reached from the second section of the VIP introduction page,
 * and its paging is checked with ten copied studies. The detail helper first registers a frame for
 * each video URL with the shadow MediaMetadataRetriever, so posters can be built from them. It
 * then opens a study and waits for its title. Lock overlays, the player's start button, dialogs,
 * and started Intents show the page state for members and non-members.
 */
package com.syvolio.man.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.jzvd.Jzvd
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.man.AppTest
import com.syvolio.man.R
import com.syvolio.man.ui.activity.OperationStudyDetailActivity
import com.syvolio.man.ui.activity.OperationStudyListActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import com.syvolio.man.ui.activity.VIPRightsActivity
import com.syvolio.man.ui.adapter.HomeModelAdapter
import com.syvolio.man.widget.MyJzvdStd
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** J17 operation-study list, J18 its detail, J19 unlock by key or consultation. */
class StudyTest : AppTest() {

    @Test
    fun studyListIsReachedFromVipIntroductionAndOpensDetail() {
        login()
        val intro = start<VIPIntroductionActivity>()
        val sections = intro.rv(R.id.rv_comment)
        // The intro page has two sections, and the study section sits at position 1 with its
        // "more" link visible.
        idleUntil { sections.count() == 2 }
        val study = sections.findViewHolderForAdapterPosition(1) as HomeModelAdapter.HomeModelHolder
        assertEquals(View.VISIBLE, study.llHomeMore.visibility)
        study.llHomeMore.performClick()
        val list = follow<OperationStudyListActivity>(intro)
        val rows = list.rv(R.id.rv_training)
        idleUntil { rows.count() == 2 }
        // Reads the free-or-VIP tag on both rows: the first is VIP-only and the second is already
        // owned.
        val tags = (0..1).map { text(rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById(R.id.tv_study_free_or_vip)) }
        assertEquals(listOf("VIP", "已拥有"), tags)
        rows.click(1)
        assertEquals("9002", started(nextStarted(list), OperationStudyDetailActivity::class.java, "operationID"))
    }

    @Test
    fun aFailedStudyPageIsAskedForAgain() {
        login()
        // 2 seeded studies plus 10 copies make a first page of 10 and a second page of 2, hence
        // the wait for 12.
        addCopies("studies", "id", 10)
        val list = start<OperationStudyListActivity>()
        val rows = list.rv(R.id.rv_training)
        idleUntil { rows.count() == 10 }
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        failLoadMoreThenRetry(refresh)
        // passTime sits inside the condition, so the clock moves 100 ms on every check until the
        // second page arrives.
        idleUntil { passTime(100); rows.count() == 12 }
    }

    private fun detail(id: String): OperationStudyDetailActivity {
        // Each registered frame is a 16x9 bitmap; aVideoWithNoFrameKeepsThePlainPoster skips this
        // helper to get the no-frame case.
        for (v in listOf("9101", "9102", "9103", "9201")) ShadowMediaMetadataRetriever.addFrame("http://video.sportsclub.example/$v.mp4",
                HashMap(), 1L, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))
        val d = start<OperationStudyDetailActivity>(Intent(app, OperationStudyDetailActivity::class.java).putExtra("operationID", id))
        idleUntil { text(d.findViewById(R.id.tv_operation_study_title)).isNotEmpty() }
        return d
    }

    /**
     * passTime(100) lets the video rows lay out before the holder is looked up; returns the
     * visibility of the lock overlay on row i.
     */
    private fun block(d: OperationStudyDetailActivity, i: Int): Int {
        passTime(100)
        return d.rv(R.id.rv_videos).findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_video_block).visibility
    }

    @Test
    fun lockedVideosDoNotPlayAndJoiningLeadsToVipRights() {
        login()
        val d = detail("9001")
        val player = d.findViewById<MyJzvdStd>(R.id.video_player)
        val web = d.findViewById<WebView>(R.id.webView)
        assertEquals(3, d.rv(R.id.rv_videos).count())
        // For a non-member, only the first video is open and the other two are covered.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), (0..2).map { block(d, it) })
        assertEquals(View.VISIBLE, player.startButton.visibility)
        idleUntil { player.posterImageView.drawable is BitmapDrawable }
        // Clicking a locked video hides the start button and leaves the player in its normal
        // state, yet the web view still loads the page for video 9102.
        d.rv(R.id.rv_videos).click(1)
        assertEquals(View.INVISIBLE, player.startButton.visibility)
        assertEquals(Jzvd.STATE_NORMAL, player.state)
        assertEquals("http://h5.example//html/cityStudy/index.jsp?id=9102", shadowOf(web).lastLoadedUrl)
        val join = d.findViewById<TextView>(R.id.tv_learning_consultation)
        assertEquals("加入星火 立即学习", text(join))
        join.performClick()
        started(nextStarted(d), VIPRightsActivity::class.java)
    }

    @Test
    fun aVideoWithNoFrameKeepsThePlainPoster() {
        // RxJava errors are collected instead of thrown. The handler is reset in finally so it
        // does not carry over into later tests.
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            login()
            val d = start<OperationStudyDetailActivity>(Intent(app, OperationStudyDetailActivity::class.java).putExtra("operationID", "9001"))
            idleUntil { text(d.findViewById(R.id.tv_operation_study_title)).isNotEmpty() }
            // 25 rounds of a 20 ms real sleep followed by idle give background work about 500 ms
            // of wall time, while the main looper keeps running.
            repeat(25) { Thread.sleep(20); idle() }
            // No error may reach the handler even though no frame exists for any video.
            assertEquals(listOf<Throwable>(), errors)
            assertFalse(d.findViewById<MyJzvdStd>(R.id.video_player).posterImageView.drawable is BitmapDrawable)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun secretKeyIsRefusedAndTheVideoStaysLocked() {
        login()
        val d = detail("9002")
        val unlock = d.findViewById<TextView>(R.id.tv_learning_consultation)
        assertEquals("输入秘钥 立即学习", text(unlock))
        unlock.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        // With the key field empty, confirming sends nothing, so no toast appears.
        assertNull("an empty key is not sent", lastToast())
        dialog.findViewById<EditText>(R.id.et_secret_Key).setText("KEY-2024")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idleUntil { lastToast() != null }
        assertEquals("秘钥无效或已被使用", lastToast())
        // After the key is refused, the start button is still INVISIBLE, so the video has not been
        // unlocked.
        assertEquals(View.INVISIBLE, d.findViewById<MyJzvdStd>(R.id.video_player).startButton.visibility)
    }

    @Test
    fun openStudyOffersTheConsultationDialog() {
        login()
        // As a member, all three videos are open and the button offers consultation instead of a
        // key.
        synchronized(server.store()) { server.store().get("users", "userId", "1002").addProperty("memberStatus", 1) }
        val d = detail("9001")
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), (0..2).map { block(d, it) })
        val consult = d.findViewById<TextView>(R.id.tv_learning_consultation)
        assertEquals(app.getString(R.string.learning_consultation), text(consult))
        consult.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_consultation_now).performClick()
        // The consultation dialog's call button starts an ACTION_DIAL Intent with a tel: URI, not
        // an activity in the app.
        val dial = nextStarted(d)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:5550100", dial.dataString)
        consult.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_to_vip_introduction).performClick()
        started(nextStarted(d), VIPRightsActivity::class.java)
    }
}
