/*
 * Robolectric tests drive the teaching-plan and material-pack detail screens against the test
 * server's store. Each test opens a screen with its id under the "teachingPlanID" extra and waits
 * with idleUntil for the data to arrive. It then reads the laid-out rows through rows and texts.
 * Every row tap is checked with started, which takes one started intent per call, so calls must
 * follow their taps one to one. Both screens share the same flow for the introduction dialog and
 * sharing to a WeChat chat, which introAndShare runs. The locked-course test seeds a course and
 * then a paid order into the store before reopening the screen.
 */
package com.syvolio.man.videos

import android.app.Application
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.syvolio.man.AppTest
import com.syvolio.man.WxSent
import com.syvolio.man.R
import com.syvolio.man.ui.activity.MaterialDetailActivity
import com.syvolio.man.ui.activity.TeachingPlanDetailActivity
import com.syvolio.man.ui.activity.VideoDetailActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J10 teaching-plan detail and J12 material-pack detail. */
@Config(shadows = [WxSent::class], instrumentedPackages = ["com.tencent.mm.opensdk.openapi.WXAPIFactory"])
class PlanAndPackTest : AppTest() {
    /**
     * Both detail screens read their id from the same extra key, so one helper serves plans and
     * packs; the type parameter only picks which activity class to start.
     */
    inline fun <reified A : Activity> open(id: String): A =
        start(Intent(app, A::class.java).putExtras(Bundle().apply { putString("teachingPlanID", id) }))

    fun started(a: Activity, cls: Class<*>, key: String, value: String, type: String? = null) {
        // Consumes the next started intent, so a tap that starts nothing fails here on the !!; the
        // "type" extra is compared only when a type is passed.
        val next = nextStarted(a)!!
        assertEquals(cls.name, next.component!!.className)
        assertEquals(value, next.getStringExtra(key))
        if (type != null) assertEquals(type, next.getStringExtra("type"))
    }

    /** Opens the introduction dialog with [button] and shares to friends, checking both. */
    fun introAndShare(a: Activity, button: View, content: String, share: View) {
        button.performClick()
        assertEquals(content, text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)))
        ShadowDialog.getLatestDialog().dismiss()
        // Clearing the captured requests first lets single() below fail if this share sends none
        // or more than one.
        WxSent.reqs.clear()
        share.performClick()
        // The share sheet is the latest popup window; ll_wx_session picks the chat-session target
        // rather than the timeline.
        shadowOf(app as Application).latestPopupWindow.contentView.findViewById<View>(R.id.ll_wx_session).performClick()
        idleUntil { settle(); WxSent.reqs.isNotEmpty() }
        val req = WxSent.reqs.single() as SendMessageToWX.Req
        // Scene 0 is the SDK's session scene, matching the session button; the timeline button in
        // VideoDetailTest yields 1.
        assertEquals(0, req.scene)
        assertEquals("http://share.example/join/member/people", (req.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    @Test
    fun aPlanThatCannotLoadSaysSo() {
        login()
        serverDown()
        open<TeachingPlanDetailActivity>("4001")
        // Any toast is enough to pass; its text is not checked.
        idleUntil { lastToast() != null }
    }

    @Test
    fun planShowsCourseStepsVideosIntroductionAndShare() {
        login()
        val a = open<TeachingPlanDetailActivity>("4001")
        val steps = a.findViewById<RecyclerView>(R.id.rv_course_item)
        // Three items: one course header row followed by two step rows, which is how r[0] and
        // r.drop(1) are read below.
        idleUntil { settle(); steps.adapter!!.itemCount == 3 }
        assertEquals("零基础网球教案", text(a.findViewById(R.id.tv_teaching_plan_title)))
        assertEquals("联合导师", text(a.findViewById(R.id.tv_come_type)))
        assertEquals("共1节课", text(a.findViewById(R.id.tv_course_count)))
        val r = rows(steps)
        assertEquals("正手入门", text(r[0].findViewById(R.id.tv_course_name)))
        assertEquals(listOf("1  握拍", "2  挥拍与步法"), r.drop(1).map { text(it.findViewById(R.id.tv_course_step)) })
        // The videos nested in the second step are the ones listed and tapped.
        val videos = r[2].findViewById<RecyclerView>(R.id.rv_course_videos)
        assertEquals(listOf("正手基础击球", "分腿垫步"), texts(videos, R.id.tv_video_name))
        rows(videos)[1].performClick()
        started(a, VideoDetailActivity::class.java, "videoID", "2003", "2")
        introAndShare(a, a.findViewById(R.id.ll_introduction), "八周从零学会正反手。", a.findViewById(R.id.ll_share))
    }

    @Test
    fun lockedCourseShowsNoPermissionPanelUntilThePlanIsBought() {
        // The store is changed under its own monitor, as every seeding in these tests does, adding
        // a third course with orderNum 3 to plan 4003.
        synchronized(server.store()) {
            server.store().table("planCourses").add(JsonObject().apply {
                addProperty("id", "pc9"); addProperty("studyMenuId", "4003"); addProperty("studyProcessId", "3001"); addProperty("orderNum", 3)
            })
        }
        login()
        var a = open<TeachingPlanDetailActivity>("4003")
        // Pairs the no-permission panel's visibility with the course-step scroller's; the test
        // expects exactly one of the two to show at a time.
        val panel = { a.findViewById<View>(R.id.ll_no_permission).visibility to a.findViewById<View>(R.id.nsv_course_step).visibility }
        idleUntil { a.findViewById<View>(R.id.cl_parent).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE to View.GONE, panel())
        val courses = a.findViewById<RecyclerView>(R.id.rv_course)
        // Tapping the third course shows its steps before any purchase, while tapping the first
        // course below brings the panel back.
        rows(courses)[2].performClick()
        idleUntil { panel() == View.GONE to View.VISIBLE }
        assertEquals("正手入门", text(rows(a.findViewById(R.id.rv_course_item))[0].findViewById(R.id.tv_course_name)))
        rows(courses)[0].performClick()
        assertEquals(View.VISIBLE to View.GONE, panel())

        // A paid "menu" order for user 1002 on plan 4003 makes a freshly opened screen show steps
        // for the first course instead of the panel.
        server.paidOrder("1002", "menu", "4003")
        a = open("4003")
        idleUntil { panel() == View.GONE to View.VISIBLE }
        idleUntil { settle(); text(rows(a.findViewById(R.id.rv_course_item))[0].findViewById(R.id.tv_course_name)) == "单打战术" }
    }

    @Test
    fun packShowsItsVideosMorePacksAndMorePlans() {
        login()
        val a = open<MaterialDetailActivity>("5001")
        val list = a.findViewById<RecyclerView>(R.id.rv_material_detail)
        // Four rows: the pack header plus three sections, whose titles are checked below.
        idleUntil { settle(); list.adapter!!.itemCount == 4 }
        val r = rows(list)
        assertEquals("正反手素材包", text(r[0].findViewById(R.id.tv_material_title)))
        assertEquals(listOf("包含资源", "更多素材", "更多教案"), r.drop(1).map { text(it.findViewById(R.id.tv_type_title)) })
        val inner = r.drop(1).map { it.findViewById<RecyclerView>(R.id.rv_home_teacher_plan) }
        assertEquals(listOf("正手基础击球", "双手反手", "分腿垫步"), texts(inner[0], R.id.tv_video_name))
        // The more-packs and more-plans sections hold 2 and 3 items respectively.
        assertEquals(listOf(2, 3), inner.drop(1).map { it.adapter!!.itemCount })
        rows(inner[0])[1].performClick()
        started(a, VideoDetailActivity::class.java, "videoID", "2002", "1")
        rows(inner[1])[1].performClick()
        started(a, MaterialDetailActivity::class.java, "teachingPlanID", "5002")
        rows(inner[2])[2].performClick()
        started(a, TeachingPlanDetailActivity::class.java, "teachingPlanID", "4003")
        introAndShare(a, r[0].findViewById(R.id.ll_introduction), "三段技术视频。", a.findViewById(R.id.ll_share))
    }
}
