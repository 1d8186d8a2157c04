/*
 * Robolectric tests for the video detail screen, which open starts with a videoID extra and stores
 * in a. The list and player properties are getters, so they always read from the current activity
 * after a reopen. open waits until the list holds more than its header row and the player is
 * visible. The tests compare a free video with a locked one by player backend, data source and
 * poster. They also cover the links to the related plan and pack, sharing to the timeline, and
 * favouriting as recorded in the server's collects table.
 */
package com.syvolio.man.videos

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.man.AppTest
import com.syvolio.man.WxSent
import com.syvolio.man.R
import com.syvolio.man.ui.activity.MaterialDetailActivity
import com.syvolio.man.ui.activity.TeachingPlanDetailActivity
import com.syvolio.man.ui.activity.VideoDetailActivity
import com.syvolio.man.utils.CustomMedia.JZMediaIjk
import com.syvolio.man.widget.MyJzvdStd
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J30 watch a video, J31 favourite it. */
@Config(shadows = [WxSent::class], instrumentedPackages = ["com.tencent.mm.opensdk.openapi.WXAPIFactory"])
class VideoDetailTest : AppTest() {
    lateinit var a: VideoDetailActivity
    val list get() = a.findViewById<RecyclerView>(R.id.rv_video_of)
    val player get() = a.findViewById<MyJzvdStd>(R.id.video_player)
    /**
     * Row 0 of the list is the header that holds the title, explain text, share and favourite
     * controls.
     */
    fun header() = rows(list)[0]

    fun open(id: String) {
        a = start(Intent(app, VideoDetailActivity::class.java).putExtras(android.os.Bundle().apply { putString("videoID", id) }))
        // An item count above 1 means related groups have been added beyond the header, so the
        // data has loaded.
        idleUntil { list.adapter!!.itemCount > 1 && player.visibility == View.VISIBLE }
    }

    @Test
    fun freeVideoPlaysWithIjkAndLinksToItsPlanAndPack() {
        login()
        open("2001")
        assertEquals("正手基础击球", text(header().findViewById(R.id.tv_teaching_plan_title)))
        assertEquals(View.VISIBLE, header().findViewById<View>(R.id.tv_explain_content).visibility)
        // A free video plays through the Ijk media interface class with the video's URL set as the
        // data source.
        assertEquals(JZMediaIjk::class.java, player.mediaInterfaceClass)
        assertEquals("http://video.sportsclub.example/2001.mp4", player.jzDataSource.currentUrl.toString())

        // Each row after the header holds one nested list: the first links to plans and the second
        // to packs, and both pass their id under teachingPlanID.
        val groups = rows(list).drop(1).map { it.findViewById<RecyclerView>(R.id.rv_home_teacher_plan) }
        assertEquals(2, groups.size)
        rows(groups[0])[0].performClick()
        var next = nextStarted(a)!!
        assertEquals(TeachingPlanDetailActivity::class.java.name, next.component!!.className)
        assertEquals("4001", next.getStringExtra("teachingPlanID"))
        rows(groups[1])[0].performClick()
        next = nextStarted(a)!!
        assertEquals(MaterialDetailActivity::class.java.name, next.component!!.className)
        assertEquals("5001", next.getStringExtra("teachingPlanID"))

        WxSent.reqs.clear()
        header().findViewById<View>(R.id.ll_share).performClick()
        val pop = shadowOf(app as Application).latestPopupWindow
        assertTrue(pop.isShowing)
        pop.contentView.findViewById<View>(R.id.ll_wx_timeline).performClick()
        idleUntil { settle(); WxSent.reqs.isNotEmpty() }
        val req = WxSent.reqs.single() as SendMessageToWX.Req
        // Scene 1 is the SDK's timeline scene, matching the ll_wx_timeline button.
        assertEquals(1, req.scene)
        assertEquals(a.getString(R.string.share_teaching_plan_title), req.message.title)
        assertEquals("http://wechat.share-site.example/join/member/people", (req.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    @Test
    fun lockedVideoShowsPosterUntilItsPackIsBought() {
        login()
        open("2005")
        assertEquals(View.GONE, header().findViewById<View>(R.id.tv_explain_content).visibility)
        // A locked video gets no data source, shows its poster and hides the start button as
        // INVISIBLE rather than GONE.
        assertNull(player.jzDataSource)
        assertEquals(View.VISIBLE, player.posterImageView.visibility)
        assertEquals(View.INVISIBLE, player.startButton.visibility)

        // Buying pack 5002 unlocks video 2005; reopening the screen fetches it again with the new
        // access.
        server.paidOrder("1002", "pack", "5002")
        open("2005")
        assertEquals(View.VISIBLE, header().findViewById<View>(R.id.tv_explain_content).visibility)
        assertEquals("http://video.sportsclub.example/2005.mp4", player.jzDataSource.currentUrl.toString())
    }

    @Test
    fun heartFavouritesAndUnfavourites() {
        login()
        open("2003")
        // Reads the server's favourites as "userId:studyMaterialId" strings under the store's
        // lock, so one favourite by user 1002 on 2003 reads as "1002:2003".
        val mine = { synchronized(server.store()) { server.store().table("collects").map { it["userId"].asString + ":" + it["studyMaterialId"].asString } } }
        header().findViewById<View>(R.id.ll_favorite).performClick()
        idleUntil { mine() == listOf("1002:2003") }
        // The heart's selected state is awaited separately from the store change, after letting
        // frames run.
        idleUntil { settle(); header().findViewById<View>(R.id.iv_favorite).isSelected }
        header().findViewById<View>(R.id.ll_favorite).performClick()
        idleUntil { mine().isEmpty() }
        idleUntil { settle(); !header().findViewById<View>(R.id.iv_favorite).isSelected }
        assertFalse(header().findViewById<View>(R.id.iv_favorite).isSelected)
    }
}
