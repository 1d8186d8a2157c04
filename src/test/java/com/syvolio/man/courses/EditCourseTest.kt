/*
 * Tests editing a course on EditCourseActivity, checking steps and videos against the server's
 * tables. Text fields are filled through type(), which answers the input screen started for a
 * result. Videos are added through pick(), which ticks one row on SelectVideoActivity and adds it.
 * An unsaved step keeps its fields and videos on screen until tv_over saves them together. A saved
 * step's edits, video removals and additions reach the server as they happen, as the waits on
 * videosOf() and row() show.
 */
package com.syvolio.man.courses

import android.app.Activity
import android.content.Intent
import com.syvolio.man.R
import com.syvolio.man.ui.activity.EditCourseActivity
import com.syvolio.man.ui.activity.SelectVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** J43 edit a course: its name and description, new and saved steps, step videos through SelectVideoActivity. */
class EditCourseTest : CourseTestBase() {

    private fun edit(id: String) = start<EditCourseActivity>(Intent(app, EditCourseActivity::class.java).putExtra("courseID", id))

    /** Ticks the video in row [i] of SelectVideoActivity (seed order 2001..2006) and adds it. */
    private fun pick(from: Activity, i: Int) = reply<SelectVideoActivity>(from) { s ->
        val list = s.rv(R.id.rv_videos)
        // Waits for all six seeded videos so the row index matches the seed order 2001..2006.
        idleUntil { list.count() == 6 }
        // Scrolls first because row() reads findViewHolderForAdapterPosition, which has no holder
        // for a row not laid out.
        list.scrollToPosition(i)
        idle()
        click(list.row(i).findViewById(R.id.iv_select))
        click(s.findViewById(R.id.tv_add_video))
    }

    /**
     * Sorted by orderNum so the list matches the on-screen step order, which starts at 1.
     */
    private fun stepsOf(course: String) = rows("steps") { it["studyProcessId"].asString == course }.sortedBy { it["orderNum"].asInt }
    private fun videosOf(step: String) = rows("stepVideos") { it["studyProcessDetailId"].asString == step }.map { it["studyMaterialId"].asString }

    @Test
    fun courseIsRenamedAndANewStepSavedWithItsVideos() {
        signIn()
        val id = course("旧名")
        val e = edit(id)
        val steps = e.rv(R.id.rv_course_step)
        // A new course lists one row, the blank step to fill in.
        idleUntil { steps.count() == 1 }
        click(e.findViewById(R.id.ll_course_name))
        type(e, "新名")
        click(e.findViewById(R.id.ll_course_remark))
        type(e, "新说明")
        // Waiting on the shown remark makes sure the input's reply was applied before the server
        // row is read.
        idleUntil { text(e.findViewById(R.id.tv_step_remark)) == "新说明" }
        assertEquals("新名" to "新说明", row("courses", "studyProcessId", id)!!.let { it["name"].asString to it["discription"].asString })
        // Saving while the step is empty is refused with a toast.
        click(e.findViewById(R.id.tv_over))
        assertEquals("请输入步骤", lastToast())
        click(steps.row(0).findViewById(R.id.ll_step_name))
        type(e, "10分钟")
        click(steps.row(0).findViewById(R.id.ll_step_remark))
        type(e, "热身")
        // Picks seed rows 0, 1 and 2, that is videos 2001, 2002 and 2003.
        for (i in 0..2) {
            click(steps.row(0).findViewById(R.id.ll_add_video))
            pick(e, i)
        }
        // an unsaved step's video is dropped locally: the one swiped, not its first
        click(texts(steps.row(0).rv(R.id.rv_course_videos).row(1), "删除").single())
        click(e.findViewById(R.id.tv_over))
        idleUntil { e.isFinishing }
        val st = stepsOf(id).single()
        assertEquals(listOf("10分钟", "热身", "1"), listOf("name", "discription", "orderNum").map { st[it].asString })
        // The video at row 1 (2002) was deleted, so 2001 and 2003 remain, in the order picked.
        assertEquals(listOf("2001", "2003"), videosOf(st["studyProcessDetailId"].asString))
    }

    @Test
    fun savedStepIsEditedAndLosesTheVideoChosen() {
        signIn()
        val id = course("课")
        val s = step(id, "一", "2001", "2002", "2003")
        val e = edit(id)
        val steps = e.rv(R.id.rv_course_step)
        // Two rows: the saved step plus the blank one for a new step.
        idleUntil { steps.count() == 2 }
        click(texts(steps.row(0).rv(R.id.rv_course_videos).row(1), "删除").single())
        // Deleting from a saved step removes 2002 on the server as well as from the on-screen
        // list.
        idleUntil { videosOf(s) == listOf("2001", "2003") && steps.row(0).rv(R.id.rv_course_videos).count() == 2 }
        click(steps.row(0).findViewById(R.id.ll_step_name))
        type(e, "二十分钟")
        idleUntil { steps.row(0).text(R.id.tv_course_step) == "二十分钟" }
        assertEquals("二十分钟", row("steps", "studyProcessDetailId", s)!!["name"].asString)
        click(steps.row(0).findViewById(R.id.ll_add_video))
        // Row 4 is video 2005; it is appended after the two left.
        pick(e, 4)
        idleUntil { videosOf(s) == listOf("2001", "2003", "2005") }
        click(steps.row(0).findViewById(R.id.ll_add_video))
        pick(e, 0)
        // Row 0 is 2001, already in the step, so it is refused with a toast and not stored again.
        idleUntil { lastToast() == "该视频已在此步骤中" }
        click(e.findViewById(R.id.tv_over))
        assertEquals("请输入步骤", lastToast())
        click(steps.row(1).findViewById(R.id.ll_step_name))
        type(e, "对练")
        click(e.findViewById(R.id.tv_add_step))
        idleUntil { steps.count() == 3 }
        assertEquals(listOf("二十分钟" to 1, "对练" to 2), stepsOf(id).map { it["name"].asString to it["orderNum"].asInt })
        // After the dialog is confirmed, the step is deleted and its videos leave stepVideos too,
        // as the last check shows.
        click(steps.row(0).findViewById(R.id.iv_delete_step))
        assertEquals("删除步骤", confirm())
        idleUntil { steps.count() == 2 }
        assertEquals(listOf("对练"), stepsOf(id).map { it["name"].asString })
        assertEquals(emptyList<String>(), videosOf(s))
    }

    @Test
    fun aCourseThatCannotLoadSaysSo() {
        signIn()
        val id = course("甲")
        // With the server down the load fails, and the test only requires that some toast appears.
        serverDown()
        edit(id)
        idleUntil { lastToast() != null }
    }
}
