/*
 * Holds shared test helpers for this package and the home-page tests that use them. The helpers
 * count and click RecyclerView rows, copy server rows, fail a load-more and then retry it, advance
 * the main looper, and check the class of a started Intent. Each test logs in and starts an
 * activity. It then waits on row counts, clicks, and checks the class and string extra of the next
 * started Intent. Server rows are edited inside a block synchronized on the store object, the same
 * lock that addCopies takes.
 */
package com.syvolio.man.home

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.ProductDetailActivity
import com.syvolio.man.ui.activity.ProductListActivity
import com.syvolio.man.ui.activity.TeachingPlanDetailActivity
import com.syvolio.man.ui.activity.MaterialDetailActivity
import com.syvolio.man.ui.activity.TeachingPlanListActivity
import com.syvolio.man.ui.activity.TrainingDetailActivity
import com.syvolio.man.ui.activity.TrainingListActivity
import com.syvolio.man.ui.activity.RecruitListActivity
import com.syvolio.man.ui.activity.RecruitDetailActivity
import com.syvolio.man.ui.activity.OperationStudyDetailActivity
import com.syvolio.man.ui.adapter.HomeModelAdapter
import com.syvolio.man.widget.banner.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** Rows of a list on screen: count and a click on row [i]. */
fun RecyclerView.count() = adapter?.itemCount ?: 0

/**
 * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the !! throws
 * on it; a far row must be scrolled into view first, as ShopTest does before clicking row 12.
 */
fun RecyclerView.click(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView.performClick()

/**
 * The generic type of findViewById is inferred from the declared RecyclerView return type.
 */
fun Activity.rv(id: Int): RecyclerView = findViewById(id)

/** Adds [n] copies of the first row of [table] to the server, with new ids in [idField]. */
fun AppTest.addCopies(table: String, idField: String, n: Int) = synchronized(server.store()) {
    val rows = server.store().table(table)
    // addProperty overwrites the copied id, so only the id field differs from row 0.
    repeat(n) { i -> rows.add(rows[0].deepCopy().apply { addProperty(idField, "${80000 + i}") }) }
}

/** Lets a load-more on [refresh] fail with the server down, then starts it again with the server up. */
fun AppTest.failLoadMoreThenRetry(refresh: SmartRefreshLayout) {
    // The first load-more runs against a down server. The second must return true, which shows the
    // failure did not leave the layout refusing further load-mores.
    serverDown()
    assertTrue(refresh.autoLoadMore())
    settles(refresh)
    serverUp()
    assertTrue("the failed page is asked for again", refresh.autoLoadMore())
}

/** Runs the main looper for [ms] of clock time (refresh animations and delays). */
fun passTime(ms: Long = 3000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Fails if the Intent is null or targets a class other than cls. Returns the string extra under
 * key, or null when no key is given.
 */
fun started(i: Intent?, cls: Class<*>, key: String? = null): String? {
    assertEquals(cls.name, i!!.component!!.className)
    return key?.let { i.getStringExtra(it) }
}

/** J08 home page, J09 teaching-plan and material list. */
class HomeTest : AppTest() {

    /**
     * Checks the five top icons, the five section titles, and one item click in each section.
     */
    @Test
    fun homeShowsBannersSectionsAndOpensItsPages() {
        login()
        val main = start<MainActivity>()
        val sections = main.rv(R.id.rv_home_model)
        val pager = main.findViewById<BannerView>(R.id.bannerView).getChildAt(0) as ViewPager
        // Requires 5 sections and 2 banner pages before anything is clicked; the banner's pager is
        // child 0 of BannerView.
        idleUntil { sections.count() == 5 && pager.adapter!!.count == 2 }
        val icons = main.rv(R.id.rv_top_category)
        // Positions line up with the icons; the null at index 2 means that icon starts nothing and
        // shows the not-open toast instead.
        val targets = listOf(TeachingPlanListActivity::class.java, ProductListActivity::class.java, null,
                RecruitListActivity::class.java, TrainingListActivity::class.java)
        targets.forEachIndexed { i, cls ->
            icons.click(i)
            if (cls == null) {
                assertNull(nextStarted(main))
                assertEquals(app.getString(R.string.not_open_wait_please), lastToast())
            } else started(nextStarted(main), cls)
        }
        // Gives the nested list of section i; the cast fails if that holder is not a
        // HomeModelHolder.
        fun inner(i: Int) = (sections.findViewHolderForAdapterPosition(i) as HomeModelAdapter.HomeModelHolder).rvHomeModel
        assertEquals(listOf("教案与素材", "网球装备", "运营学习", "人才招聘", "培训活动"),
                (0..4).map { text((sections.findViewHolderForAdapterPosition(it) as HomeModelAdapter.HomeModelHolder).homeModelTypeView.findViewById(R.id.tv_type_title)) })
        // plans and packs: 3 plans then the first pack, each opening its own page
        assertEquals(4, inner(0).count())
        // Row 0 is the first plan; row 3 is the first pack, and it opens MaterialDetailActivity
        // under the same "teachingPlanID" key.
        inner(0).click(0)
        assertEquals("4001", started(nextStarted(main), TeachingPlanDetailActivity::class.java, "teachingPlanID"))
        inner(0).click(3)
        assertEquals("5001", started(nextStarted(main), MaterialDetailActivity::class.java, "teachingPlanID"))
        assertEquals(3, inner(1).count())
        inner(1).click(1)
        // The product detail reads its id from "materialID", not from a product-named key.
        assertEquals("6002", started(nextStarted(main), ProductDetailActivity::class.java, "materialID"))
        assertEquals(2, inner(2).count())
        inner(2).click(1)
        assertEquals("9002", started(nextStarted(main), OperationStudyDetailActivity::class.java, "operationID"))
        assertEquals(3, inner(3).count())
        inner(3).click(2)
        assertEquals("8003", started(nextStarted(main), RecruitDetailActivity::class.java, "recruitID"))
        // The row count of section 4 is not checked; only its second row's target is.
        inner(4).click(1)
        assertEquals("7002", started(nextStarted(main), TrainingDetailActivity::class.java, "trainingID"))
    }

    @Test
    fun planListPullsToRefreshAndOpensItems() {
        login()
        val main = start<MainActivity>()
        val icons = main.rv(R.id.rv_top_category)
        idleUntil { icons.count() == 5 }
        icons.click(0)
        val list = follow<TeachingPlanListActivity>(main)
        val rows = list.rv(R.id.rv_material)
        // Five rows: row 2 carries a plan id and row 4 a pack id, so plans come before packs here
        // as on the home page.
        idleUntil { rows.count() == 5 }
        rows.click(2)
        assertEquals("4003", started(nextStarted(list), TeachingPlanDetailActivity::class.java, "teachingPlanID"))
        rows.click(4)
        assertEquals("5002", started(nextStarted(list), MaterialDetailActivity::class.java, "teachingPlanID"))
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        // A refresh against a down server must show the load_failed toast.
        serverDown()
        assertTrue(refresh.autoRefresh())
        settles(refresh)
        assertEquals(app.getString(R.string.load_failed), lastToast())
        serverUp()
        // Removing a pack before the second refresh turns 5 rows into 4, which proves a refresh
        // replaces the rows rather than appending to them.
        synchronized(server.store()) { server.store().table("packs").removeAt(1) }
        assertTrue(refresh.autoRefresh())
        // Time is passed before the wait and again after it, so the finish animation can end and
        // the state can return to None.
        passTime()
        idleUntil { rows.count() == 4 }
        passTime()
        assertEquals(RefreshState.None, refresh.state)
    }
}
