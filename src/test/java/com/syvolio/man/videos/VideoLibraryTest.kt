/*
 * Robolectric tests for the video library shown in MainActivity's Videos tab. openLibrary logs in,
 * taps the video tab and keeps the single VideosFragment so tests can read its params and its
 * category popup. names and waitNames read the video titles from rv_videos, letting frames run on
 * each poll. The tests narrow the list by first-level tab, second-level chip, popup choices and
 * search text, and they page through results. They also check the empty view and the error view.
 */
package com.syvolio.man.videos

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.VideoDetailActivity
import com.syvolio.man.ui.fragment.VideosFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** J29: the video library on the Videos tab. */
class VideoLibraryTest : AppTest() {
    lateinit var main: MainActivity
    lateinit var f: VideosFragment
    val videos get() = main.findViewById<RecyclerView>(R.id.rv_videos)
    fun names() = texts(videos, R.id.tv_video_name)
    /**
     * Compares the whole ordered list, so an extra, missing or reordered video keeps it waiting.
     */
    fun waitNames(vararg n: String) = idleUntil { settle(); names() == n.toList() }

    fun openLibrary() {
        login()
        main = start()
        main.findViewById<View>(R.id.ll_tab_video).performClick()
        idle()
        // single() fails if switching tabs left no VideosFragment or several of them.
        f = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single()
    }

    @Test
    fun tabsChipsPopupAndSearchNarrowTheList() {
        openLibrary()
        waitNames("正手基础击球", "双手反手", "分腿垫步", "核心力量训练", "折返跑", "发球上网战术")
        val tabs = main.findViewById<RecyclerView>(R.id.rv_first_category)
        idleUntil { texts(tabs, R.id.tv_title) == listOf("全部", "技术动作", "体能训练", "战术") }
        // Only the first three rows' price labels are checked.
        assertEquals(listOf("免费", "会员", "免费"), rows(videos).take(3).map { text(it.findViewById(R.id.tv_type)) })

        rows(tabs)[1].performClick()
        waitNames("正手基础击球", "双手反手", "分腿垫步")
        val chips = main.findViewById<RecyclerView>(R.id.rv_second_category)
        assertEquals(listOf("击球技术", "步法"), texts(chips, R.id.tv_title))

        rows(chips)[0].performClick()
        // Tapping a chip opens the fragment's category popup; its first row holds that chip's
        // child categories.
        val pop = f.popVideoSelectCategoryView!!
        assertTrue(pop.isShowing)
        val group = rows(pop.contentView.findViewById(R.id.rv_category))[0].findViewById<RecyclerView>(R.id.rv_child_category)
        assertEquals(listOf("正手", "反手"), texts(group, R.id.tv_title))
        rows(group)[1].performClick()
        rows(group)[0].performClick()
        pop.contentView.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(pop.isShowing)
        // After both children are picked and confirmed, the request params carry the chosen child
        // ids as a comma-terminated list plus the first-level id.
        assertEquals("13,14,", f.params["studyCategorys"])
        assertEquals("11", f.params["query.studyCategoryId"])
        waitNames("正手基础击球", "双手反手")

        main.findViewById<EditText>(R.id.et_search).setText("双手")
        waitNames("双手反手")
        main.findViewById<View>(R.id.iv_clear).performClick()
        waitNames("正手基础击球", "双手反手")

        rows(tabs)[0].performClick()
        waitNames("正手基础击球", "双手反手", "分腿垫步", "核心力量训练", "折返跑", "发球上网战术")
        // Back on the all tab the first-level id is removed from params, while the child list is
        // reset to an empty string rather than removed.
        assertNull(f.params["query.studyCategoryId"])
        assertEquals("", f.params["studyCategorys"])

        rows(videos)[4].performClick()
        val next = nextStarted(main)!!
        assertEquals(VideoDetailActivity::class.java.name, next.component!!.className)
        assertEquals("2005", next.getStringExtra("videoID"))
    }

    @Test
    fun pagesLoadMoreEmptyStateAndFilterChip() {
        synchronized(server.store()) {
            val seed = server.store().table("videos")[0]
            // Nine copies of the first video with new ids and names bring the table to fifteen,
            // since the other test's full list shows six seeded videos.
            for (n in 1..9) server.store().table("videos").add(seed.deepCopy().apply {
                addProperty("studyMaterialId", "29$n"); addProperty("name", "加练$n")
            })
            val cat = server.store().seed.getAsJsonArray("categories")[2].asJsonObject.getAsJsonArray("studyCategorySecondVos")
            // Five copies of the first child category are added under the third top category,
            // making six children there.
            for (n in 1..5) cat.add(cat[0].deepCopy().asJsonObject.apply { addProperty("name", "单打$n"); addProperty("studyCategoryId", "3$n") })
        }
        openLibrary()
        // The first page shows ten of the fifteen videos; one load-more brings the remaining five,
        // ending with the last copy added.
        idleUntil { settle(); names().size == 10 }
        val srl = main.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        srl.autoLoadMore()
        idleUntil { settle(); names().size == 15 }
        assertEquals("加练9", names().last())
        assertFalse("no page after the last", srl.autoLoadMore())

        val tabs = main.findViewById<RecyclerView>(R.id.rv_first_category)
        rows(tabs)[3].performClick()
        val chips = main.findViewById<RecyclerView>(R.id.rv_second_category)
        // Of the six children only four show as chips, followed by a filter chip; the other two
        // appear in the popup that chip opens.
        assertEquals(listOf("单打", "单打1", "单打2", "单打3", "筛选"), texts(chips, R.id.tv_title))
        // Opens the popup from the filter chip, reads its row titles and dismisses it, so a second
        // call starts from a closed popup.
        val popTitles = {
            rows(chips)[4].performClick()
            val pop = f.popVideoSelectCategoryView!!
            rows(pop.contentView.findViewById(R.id.rv_category)).map { text(it.findViewById(R.id.tv_title)) }.also { pop.dismiss() }
        }
        assertEquals(listOf("单打4", "单打5"), popTitles())
        rows(tabs)[0].performClick()
        // Leaving the tab and returning must rebuild the same four-plus-two split rather than add
        // to it.
        rows(tabs)[3].performClick()
        assertEquals(listOf("单打", "单打1", "单打2", "单打3", "筛选"), texts(chips, R.id.tv_title))
        assertEquals("a second visit shows the same rest", listOf("单打4", "单打5"), popTitles())

        main.findViewById<EditText>(R.id.et_search).setText("没有这个")
        idleUntil { settle(); names().isEmpty() }
        // With no matches, network_view is the view shown for the empty list.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.network_view).visibility)
    }

    @Test
    fun aFailedRefreshEndsAndShowsTheErrorView() {
        openLibrary()
        idleUntil { settle(); names().size == 6 }
        serverDown()
        val srl = f.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        // The refresh must actually start before settles lets it end against the stopped server.
        assertTrue(srl.autoRefresh())
        settles(srl)
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.network_view).visibility)
    }
}
