/*
 * Tests the user's course lists and the screens reached from them. MyCourseActivity holds two
 * pager pages that share one layout, read through list(tab). Page 0 lists courses the user
 * created; page 1 lists courses from plans the user bought, which bought("4003") fills. Data is
 * made through the server's own calls in CourseTestBase, and membership through profile(). Each
 * test checks the rows shown, the extras of the next started screen, or the server's tables after
 * a popup action and a confirmation.
 */
package com.syvolio.man.courses

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.CourseCorrelationTeachingPlanActivity
import com.syvolio.man.ui.activity.CreateNewCourseActivity
import com.syvolio.man.ui.activity.CreateNewTeachingPlanActivity
import com.syvolio.man.ui.activity.EditCourseActivity
import com.syvolio.man.ui.activity.MyCourseActivity
import com.syvolio.man.ui.activity.MyCourseDetailActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import com.syvolio.man.ui.activity.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J40 my courses, J41 create a course, J42 course detail, J44 delete a course, J45 add a course to a plan. */
class MyCourseTest : CourseTestBase() {

    private fun myCourses() = start<MyCourseActivity>(Intent(app, MyCourseActivity::class.java))
    /**
     * page(tab) returns the tab's root view, and both tabs keep their list under the same id.
     */
    private fun MyCourseActivity.list(tab: Int) = page(tab).rv(R.id.rv_self_course)

    @Test
    fun myCoursesFromTheUserTabShowBothTabsAndTheJoinVipBar() {
        signIn()
        course("自建课程")
        bought("4003")
        val main = start<MainActivity>()
        click(main.findViewById<LinearLayout>(R.id.ll_tab_user))
        val actions = main.rv(R.id.rv_action)
        // Waits for all seven actions to load; row 2 opens my courses here, and row 3 opens my
        // plans in MyPlanTest.
        idleUntil { actions.count() == 7 }
        click(actions.row(2))
        val my = follow<MyCourseActivity>(main)
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.tv_join_vip).visibility)
        // Without a VIP profile the join bar shows and the create button stays hidden.
        assertEquals(View.GONE, my.findViewById<View>(R.id.tv_title_right).visibility)
        // Plan 4003 brings two courses on page 1, while page 0 holds the one course made above.
        idleUntil { my.list(0).count() == 1 && my.list(1).count() == 2 }
        assertEquals("自建课程", my.list(0).row(0).text(R.id.tv_course_name))
        assertEquals(listOf("单打战术", "体能基础"), (0..1).map { my.list(1).row(it).text(R.id.tv_course_name) })
        assertEquals("所属教案", my.list(1).row(1).text(R.id.tv_plan))
        click(my.list(0).row(0))
        assertEquals(rows("courses") { it["name"].asString == "自建课程" }[0]["studyProcessId"].asString,
                nextStarted(my)!!.getStringExtra("courseID"))
        // On a bought course's row, the edit icon starts the plan-binding screen for a result with
        // that course's id, 3004.
        click(my.list(1).row(0).findViewById(R.id.iv_edit))
        val bind = shadowOf(my).nextStartedActivityForResult.intent
        assertEquals(CourseCorrelationTeachingPlanActivity::class.java.name, bind.component!!.className)
        assertEquals("3004", bind.getStringExtra("courseID"))
        click(my.findViewById(R.id.tv_join_vip))
        assertEquals(VIPIntroductionActivity::class.java.name, shadowOf(my).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun vipCreatesACourseWithANameAndGoesOnToItsSteps() {
        signIn()
        // profile() with its default 1 stores a VIP profile, which hides the join bar.
        profile()
        val my = myCourses()
        assertEquals(View.GONE, my.findViewById<View>(R.id.tv_join_vip).visibility)
        click(my.findViewById(R.id.tv_title_right))
        val create = follow<CreateNewCourseActivity>(my)
        // Saving without a name only shows a toast.
        click(create.findViewById(R.id.tv_over))
        assertEquals("请输入课程名称", lastToast())
        click(create.findViewById(R.id.ll_course_name))
        type(create, "发球练习")
        click(create.findViewById(R.id.ll_course_remark))
        type(create, "每周两次")
        assertEquals("发球练习", text(create.findViewById(R.id.tv_course_name)))
        click(create.findViewById(R.id.tv_add_step))
        // tv_add_step saves the course, finishes the create screen and starts EditCourseActivity
        // on the new id.
        idleUntil { create.isFinishing }
        // Owner 1002 is the same user id that profile() and bought() use.
        val c = rows("courses") { it["owner"]?.asString == "1002" }.single()
        assertEquals("发球练习" to "每周两次", c["name"].asString to c["discription"].asString)
        val edit = nextStarted(create)!!
        assertEquals(EditCourseActivity::class.java.name, edit.component!!.className)
        assertEquals(c["studyProcessId"].asString, edit.getStringExtra("courseID"))
    }

    @Test
    fun emptyListsTellMembersAndOthersApart() {
        signIn()
        profile(0)
        var my = myCourses()
        // Page 0's hint differs by membership; page 1's hint does not.
        idleUntil { my.page(0).findViewById<View>(R.id.ll_no_data).visibility == View.VISIBLE }
        assertEquals("您还不是会员\n加入会员立即创建属于自己的课程吧", my.page(0).text(R.id.tv_hint_text))
        assertEquals("您还没有购买课程", my.page(1).text(R.id.tv_hint_text))
        // A second screen is started so the VIP profile stored just now is the one it sees.
        profile()
        my = myCourses()
        assertEquals("您还没有创建课程\n马上去新建属于自己的课程吧", my.page(0).text(R.id.tv_hint_text))
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.tv_title_right).visibility)
    }

    @Test
    fun courseDetailShowsStepsAndVideosAndOpensThem() {
        signIn()
        val id = course("截击")
        step(id, "网前站位", "2001", "2003")
        step(id, "低位截击", "2002")
        val d = start<MyCourseDetailActivity>(Intent(app, MyCourseDetailActivity::class.java).putExtra("courseID", id))
        val steps = d.rv(R.id.rv_course_step)
        // Three rows: the course header first, then one row per step.
        idleUntil { steps.count() == 3 }
        assertEquals("截击" to "截击 说明", steps.row(0).text(R.id.tv_course_name) to steps.row(0).text(R.id.tv_course_introduction))
        // A step row shows its position number, two spaces, then its name.
        assertEquals("1  网前站位", steps.row(1).text(R.id.tv_course_step))
        val videos = steps.row(1).rv(R.id.rv_course_videos)
        // Video names follow the order the step was saved with, 2001 then 2003.
        assertEquals(listOf("正手基础击球", "分腿垫步"), (0..1).map { videos.row(it).text(R.id.tv_video_name) })
        click(videos.row(1))
        val v = nextStarted(d)!!
        assertEquals(VideoDetailActivity::class.java.name to "2003", v.component!!.className to v.getStringExtra("videoID"))
        // The video screen gets "1" in its "type" extra when opened from a course step.
        assertEquals("1", v.getStringExtra("type"))
        click(d.findViewById(R.id.tv_title_right))
        assertEquals(id, nextStarted(d)!!.getStringExtra("courseID"))
    }

    @Test
    fun deletingACourseRemovesTheOneWhoseMenuWasOpened() {
        signIn()
        val first = course("第一课")
        course("第二课")
        val my = myCourses()
        idleUntil { my.list(0).count() == 2 }
        // newest first: row 1 is the first course
        click(my.list(0).row(1).findViewById(R.id.iv_edit))
        // Popup action 0 on a course row deletes it; action 1 binds it to a plan, as
        // aCourseIsAddedToThePlanChosen uses.
        popup(0)
        assertEquals("删除课程", confirm())
        idleUntil { my.list(0).count() == 1 }
        // The course removed is the one whose menu was opened, not the top row.
        assertNull(row("courses", "studyProcessId", first))
        assertEquals("第二课", my.list(0).row(0).text(R.id.tv_course_name))
    }

    @Test
    fun aCourseIsAddedToThePlanChosen() {
        signIn()
        val c = course("底线相持")
        plan("教案甲")
        val p = plan("教案乙")
        val my = myCourses()
        idleUntil { my.list(0).count() == 1 }
        click(my.list(0).row(0).findViewById(R.id.iv_edit))
        popup(1)
        // Right after the popup, before any binding, the row still shows no plan.
        assertEquals("无所属教案", my.list(0).row(0).text(R.id.tv_plan))
        reply<CourseCorrelationTeachingPlanActivity>(my) { bind ->
            val plans = bind.rv(R.id.recyclerview)
            idleUntil { plans.count() == 2 }
            // The create-plan button only starts CreateNewTeachingPlanActivity; this screen stays
            // to be used below.
            click(bind.findViewById(R.id.tv_create_new_teaching_plan))
            assertEquals(CreateNewTeachingPlanActivity::class.java.name, nextStarted(bind)!!.component!!.className)
            click(bind.findViewById(R.id.tv_sure_to_add))
            assertEquals("请选择教案", lastToast())
            // Plans are listed newest first, so row 0 is the second plan made, whose id p the
            // binding must carry.
            click(plans.row(0))
            click(bind.findViewById(R.id.tv_sure_to_add))
            idleUntil { lastToast() == "添加成功" }
        }
        assertEquals(listOf(p), rows("planCourses") { it["studyProcessId"].asString == c }.map { it["studyMenuId"].asString })
        // When the reply returns, the list reloads and the row's plan label changes.
        idleUntil { my.list(0).row(0).text(R.id.tv_plan) == "所属教案" }
    }

    @Test
    fun failedRefreshesEndAndTheListsShowTheErrorView() {
        signIn()
        val c = course("底线相持")
        plan("教案甲")
        bought("4003")
        val my = myCourses()
        idleUntil { my.list(0).count() == 1 && my.list(1).count() == 2 }
        serverDown()
        for (tab in 0..1) {
            val srl = my.page(tab).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            // autoRefresh() must return true, meaning a refresh starts; settles() then waits for
            // it to end even though the request fails.
            assertTrue(srl.autoRefresh())
            settles(srl)
            assertEquals(View.VISIBLE, my.page(tab).findViewById<View>(R.id.network_view).visibility)
        }
        serverUp()
        // Started after serverUp() so the plan list loads once before the failed refresh.
        val bind = start<CourseCorrelationTeachingPlanActivity>(Intent(app, CourseCorrelationTeachingPlanActivity::class.java).putExtra("courseID", c))
        idleUntil { bind.rv(R.id.recyclerview).count() == 1 }
        serverDown()
        val srl = bind.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        assertTrue(srl.autoRefresh())
        // Only checks that this screen's failed refresh also ends.
        settles(srl)
    }
}
