/*
 * Tests the user's teaching-plan lists and the screens that create, show, edit, re-order and
 * delete a plan. MyTeachingPlanActivity has two pages that share one layout: page 0 lists plans
 * the user made and page 1 the plans bought. Screens started for a result are driven inside
 * reply() blocks, which nest where one edit screen opens another. After the screens finish, each
 * test checks the server's planCourses table, read through linked() in orderNum order. Dragging is
 * simulated with raw touch events sent to the list.
 */
package com.syvolio.man.courses

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.CreateNewTeachingPlanActivity
import com.syvolio.man.ui.activity.EditCourseActivity
import com.syvolio.man.ui.activity.EditTeachingPlanActivity
import com.syvolio.man.ui.activity.MyTeachingPlanActivity
import com.syvolio.man.ui.activity.MyTeachingPlanDetailActivity
import com.syvolio.man.ui.activity.SelectCourseActivity
import com.syvolio.man.ui.activity.SortCourseListActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J46 my teaching plans, J47 create a plan, J48 view and edit it, J49 re-order its courses, J50 delete it; J45 from a plan's side. */
class MyPlanTest : CourseTestBase() {

    private fun MyTeachingPlanActivity.list(tab: Int) = page(tab).rv(R.id.rv_self_course)
    private fun plans() = start<MyTeachingPlanActivity>(Intent(app, MyTeachingPlanActivity::class.java))
    /**
     * Returns a plan's course ids in orderNum order, the order the sort screen sends.
     */
    private fun linked(plan: String) = rows("planCourses") { it["studyMenuId"].asString == plan }
            .sortedBy { it["orderNum"].asInt }.map { it["studyProcessId"].asString }
    private fun names(rv: RecyclerView) = (0 until rv.count()).map { rv.row(it).text(R.id.tv_course_name) }

    /** Picks course row [i] in SelectCourseActivity, started by [from]. */
    private fun choose(from: Activity, i: Int, rows: Int) = reply<SelectCourseActivity>(from) { s ->
        idleUntil { s.rv(R.id.recyclerview).count() == rows }
        click(s.findViewById(R.id.tv_sure))
        assertEquals("请选择课程", lastToast())
        click(s.rv(R.id.recyclerview).row(i))
        click(s.findViewById(R.id.tv_sure))
        // Waits for the selection screen to finish so reply() hands back a set result.
        idleUntil { s.isFinishing }
    }

    @Test
    fun myPlansFromTheUserTabShowBothTabs() {
        signIn()
        val p = plan("我的教案", course("发球"))
        bought("4003")
        val main = start<MainActivity>()
        click(main.findViewById<LinearLayout>(R.id.ll_tab_user))
        val actions = main.rv(R.id.rv_action)
        idleUntil { actions.count() == 7 }
        click(actions.row(3))
        val my = follow<MyTeachingPlanActivity>(main)
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.tv_join_vip).visibility)
        assertEquals(View.GONE, my.findViewById<View>(R.id.tv_title_right).visibility)
        idleUntil { my.list(0).count() == 1 && my.list(1).count() == 1 }
        // The course count is the number followed by a unit; bought plan 4003 has two courses.
        assertEquals("我的教案" to "1节课", my.list(0).row(0).let { it.text(R.id.tv_teaching_plan_name) to it.text(R.id.tv_course_count) })
        assertEquals("单打战术精讲" to "2节课", my.list(1).row(0).let { it.text(R.id.tv_teaching_plan_name) to it.text(R.id.tv_course_count) })
        click(my.list(0).row(0))
        val detail = nextStarted(my)!!
        assertEquals(MyTeachingPlanDetailActivity::class.java.name to p, detail.component!!.className to detail.getStringExtra("teachingPlanID"))
        // On a bought plan's row, the edit icon starts SelectCourseActivity for a result with that
        // plan's id.
        click(my.list(1).row(0).findViewById(R.id.iv_edit))
        val add = shadowOf(my).nextStartedActivityForResult.intent
        assertEquals(SelectCourseActivity::class.java.name to "4003", add.component!!.className to add.getStringExtra("teachingPlanID"))
        click(my.findViewById(R.id.tv_join_vip))
        assertEquals(VIPIntroductionActivity::class.java.name, shadowOf(my).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun vipCreatesAPlanWithAName() {
        signIn()
        profile()
        val my = plans()
        click(my.findViewById(R.id.tv_title_right))
        val create = follow<CreateNewTeachingPlanActivity>(my)
        // Saving without a name only shows a toast.
        click(create.findViewById(R.id.tv_save))
        assertEquals("请输入教案名称", lastToast())
        click(create.findViewById(R.id.ll_teaching_plan_name))
        type(create, "周末教案")
        click(create.findViewById(R.id.ll_teaching_plan_remark))
        type(create, "两小时")
        click(create.findViewById(R.id.tv_save))
        idleUntil { create.isFinishing }
        // A saved plan finishes with RESULT_OK and a toast.
        assertEquals("保存成功" to Activity.RESULT_OK, lastToast() to shadowOf(create).resultCode)
        val p = rows("plans") { it["owner"]?.asString == "1002" }.single()
        assertEquals("周末教案" to "两小时", p["name"].asString to p["discription"].asString)
    }

    @Test
    fun aCourseIsBoundFromThePlanListAndTheListReloads() {
        signIn()
        val c = course("发球")
        val p = plan("教案")
        val my = plans()
        idleUntil { my.list(0).count() == 1 }
        click(my.list(0).row(0).findViewById(R.id.iv_edit))
        // Popup action 0 on a plan row picks a course to bind; action 1 deletes the plan.
        popup(0)
        choose(my, 0, 1)
        // The list reloads after the selection screen returns, so the count label updates.
        idleUntil { my.list(0).row(0).text(R.id.tv_course_count) == "1节课" }
        assertEquals(listOf(c), linked(p))
    }

    @Test
    fun planIsViewedThenRenamedAndItsCoursesChanged() {
        signIn()
        val a = course("甲")
        step(a, "甲一", "2001")
        val b = course("乙")
        val c = course("丙")
        val p = plan("教案", a, b)
        val d = start<MyTeachingPlanDetailActivity>(Intent(app, MyTeachingPlanDetailActivity::class.java).putExtra("teachingPlanID", p))
        val steps = d.rv(R.id.rv_course_step)
        idleUntil { text(d.findViewById(R.id.tv_course_count)) == "共2节课" && steps.count() == 2 }
        assertEquals("教案", text(d.findViewById(R.id.tv_teaching_plan_title)))
        // Row 0 heads course 甲 and row 1 is its first step, numbered 1.
        assertEquals("甲" to "1  甲一", steps.row(0).text(R.id.tv_course_name) to steps.row(1).text(R.id.tv_course_step))
        click(d.findViewById(R.id.tv_title_right))
        reply<EditTeachingPlanActivity>(d) { e ->
            val list = e.rv(R.id.recyclerview)
            idleUntil { list.count() == 2 }
            click(e.findViewById(R.id.ll_teaching_plan_name))
            type(e, "新教案")
            click(e.findViewById(R.id.ll_ll_teaching_plan_remark))
            type(e, "新说明")
            // The new name and remark are stored as soon as each input returns, before tv_save.
            idleUntil { row("plans", "studyMenuId", p)!!["discription"].asString == "新说明" }
            assertEquals("新教案", text(e.findViewById(R.id.tv_teaching_plan_name)))
            click(list.row(1).findViewById(R.id.iv_edit))
            // On a course row here, popup action 1 opens EditCourseActivity for that course and
            // action 0 removes it from the plan.
            popup(1)
            reply<EditCourseActivity>(e) { ec ->
                idleUntil { ec.rv(R.id.rv_course_step).count() == 1 }
                click(ec.findViewById(R.id.ll_course_name))
                type(ec, "乙改")
                // The course rename reaches the server before this nested screen returns, and the
                // plan's list shows it afterwards.
                idleUntil { row("courses", "studyProcessId", b)!!["name"].asString == "乙改" }
            }
            idleUntil { names(list) == listOf("甲", "乙改") }
            click(e.findViewById(R.id.tv_save))
            // Saving when no course has been added is refused with a toast.
            assertEquals("未添加课程", lastToast())
            click(e.findViewById(R.id.ll_add))
            // All three courses are offered, newest first, so row 0 is 丙.
            choose(e, 0, 3)
            assertEquals(listOf("甲", "乙改", "丙"), names(list))
            click(e.findViewById(R.id.tv_sort_course))
            // Sorting is refused while the added course is still unsaved.
            assertEquals("有课程未保存，请先保存编辑再排序", lastToast())
            click(list.row(0).findViewById(R.id.iv_edit))
            popup(0)
            assertEquals("移除课程", confirm())
            idleUntil { list.count() == 2 }
            // The removal is stored at once, while the added course 丙 waits for tv_save.
            assertEquals(listOf(b), linked(p))
            click(e.findViewById(R.id.tv_save))
            idleUntil { e.isFinishing }
        }
        // After the save, 丙 is appended after 乙.
        assertEquals(listOf(b, c), linked(p))
        idleUntil { text(d.findViewById(R.id.tv_teaching_plan_title)) == "新教案" && steps.row(0).text(R.id.tv_course_name) == "乙改" }
    }

    @Test
    fun coursesAreReorderedByDragAndTheOrderSent() {
        signIn()
        val (a, b, c) = listOf("甲", "乙", "丙").map { course(it) }
        val p = plan("教案", a, b, c)
        val e = start<EditTeachingPlanActivity>(Intent(app, EditTeachingPlanActivity::class.java).putExtra("teachingPlanID", p))
        val list = e.rv(R.id.recyclerview)
        idleUntil { list.count() == 3 }
        click(e.findViewById(R.id.tv_sort_course))
        reply<SortCourseListActivity>(e) { s ->
            val rv = s.rv(R.id.recyclerview)
            idleUntil { rv.count() == 3 }
            // Moving row 0 down by 1.3 row heights takes it past row 1 only, giving 乙, 甲, 丙.
            drag(rv, rv.row(0).findViewById(R.id.iv_touch), rv.row(0).height * 1.3f)
            assertEquals(listOf("乙", "甲", "丙"), names(rv))
            click(s.findViewById(R.id.tv_sort))
            idleUntil { s.isFinishing }
        }
        // The new order reaches planCourses once tv_sort is clicked and the sort screen has
        // finished.
        assertEquals(listOf(b, a, c), linked(p))
        idleUntil { names(list) == listOf("乙", "甲", "丙") }
    }

    /** Presses [handle] inside [rv] and moves the finger [dy] pixels down in small steps. */
    private fun drag(rv: RecyclerView, handle: View, dy: Float) {
        // Positions are made relative to the list because the events go to the list's
        // dispatchTouchEvent.
        val h = IntArray(2).also { handle.getLocationInWindow(it) }
        val r = IntArray(2).also { rv.getLocationInWindow(it) }
        val x = h[0] - r[0] + handle.width / 2f
        val y = h[1] - r[1] + handle.height / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, k: Int) {
            // Step k sets the event time to t + 20k ms and y to y + k·dy/10, so step 10 ends at y
            // + dy. The looper then runs for the same 20 ms, keeping the events spaced in time.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, action, x, y + dy * k / 10, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (k in 1..10) send(MotionEvent.ACTION_MOVE, k)
        send(MotionEvent.ACTION_UP, 10)
        // One more second lets the work posted after the drop run before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun deletingAPlanRemovesTheOneWhoseMenuWasOpened() {
        signIn()
        val first = plan("教案一")
        plan("教案二")
        val my = plans()
        idleUntil { my.list(0).count() == 2 }
        // Newest first, so row 1 is the first plan made.
        click(my.list(0).row(1).findViewById(R.id.iv_edit))
        // Action 1 on a plan row deletes it.
        popup(1)
        assertEquals("删除教案", confirm())
        idleUntil { my.list(0).count() == 1 }
        assertNull(row("plans", "studyMenuId", first))
        assertEquals("教案二", my.list(0).row(0).text(R.id.tv_teaching_plan_name))
    }

    @Test
    fun aFailedRefreshOfBoughtPlansEndsAndShowsTheErrorView() {
        signIn()
        plan("教案甲")
        bought("4003")
        val my = plans()
        idleUntil { my.list(0).count() == 1 && my.list(1).count() == 1 }
        serverDown()
        val srl = my.page(1).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        assertTrue(srl.autoRefresh())
        settles(srl)
        // After the failed refresh, the bought page shows its error view.
        assertEquals(View.VISIBLE, my.page(1).findViewById<View>(R.id.network_view).visibility)
    }
}
