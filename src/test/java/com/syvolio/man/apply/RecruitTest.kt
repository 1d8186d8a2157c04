/*
 * Tests the recruitment list and the city picker. A Geocoder shadow turns every location fix into
 * one fixed city, and an AppTest.row extension lays out a list and returns a row view; the other
 * test files in this package use it as well. The list starts the picker for a result. openCities()
 * records that request intent and pick() returns the picker's result with it, so pick() must
 * follow openCities(). The tests cover filtering by a hot city, paging up to the last page,
 * picking the located city with no posts, and the picker's search and letter index.
 */
package com.syvolio.man.apply

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.RecruitListActivity
import com.syvolio.man.ui.activity.SelectCityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Locale

/** Geocoder answering every fix with [CityGeocoder.city] (Robolectric's own answers nothing). */
@Implements(Geocoder::class)
class CityGeocoder {
    /**
     * Ignores the coordinates and the maximum, and answers with one Address whose locality is
     * [city].
     */
    @Implementation
    fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply { locality = city })

    companion object {
        // A companion var, so any change stays in effect for later tests in the same run.
        var city = "杭州"
        // Makes Geocoder.isPresent() return true under this shadow.
        @JvmStatic @Implementation
        fun isPresent() = true
    }
}

/** Lays the screen out and returns the row at adapter position [i]. */
fun AppTest.row(rv: RecyclerView, i: Int): View {
    // Lets 50 ms of main-looper time pass so that layout runs. The !! fails for a position that is
    // not laid out, such as a row off screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    return rv.findViewHolderForAdapterPosition(i)!!.itemView
}

/** J20 recruitment list by city, J21 city picker. */
@Config(shadows = [CityGeocoder::class])
class RecruitTest : AppTest() {

    /**
     * Reads every row, so the whole list must fit on screen.
     */
    private fun titles(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map { text(row(rv, it).findViewById(R.id.tv_recruit_title)) }

    /**
     * Holds the request intent between openCities() and pick(), because receiveResult needs it to
     * find the request code.
     */
    private var cityIntent: Intent? = null

    private fun openCities(list: RecruitListActivity): SelectCityActivity {
        list.findViewById<View>(R.id.ll_city).performClick()
        val next = shadowOf(list).nextStartedActivityForResult
        // The picker is started with request code 1113, and pick() expects it to answer with the
        // same number as its result code.
        assertEquals(1113, next.requestCode)
        cityIntent = next.intent
        val city = Robolectric.buildActivity(SelectCityActivity::class.java, next.intent).setup().get()
        val rv = city.findViewById<RecyclerView>(R.id.rv_city)
        // Eight items are expected from the default city data. The search test below adds fifteen
        // cities and waits for 23.
        idleUntil { rv.adapter!!.itemCount == 8 }
        return city
    }

    private fun pick(list: RecruitListActivity, city: Activity) {
        assertEquals(1113, shadowOf(city).resultCode)
        shadowOf(list).receiveResult(cityIntent, 1113, shadowOf(city).resultIntent)
    }

    @Test
    fun postsFromHomeFilteredByAPickedHotCity() {
        login()
        val main = start<MainActivity>()
        row(main.findViewById(R.id.rv_top_category), 3).performClick()
        val list = follow<RecruitListActivity>(main)
        val rv = list.findViewById<RecyclerView>(R.id.rv_training)
        idleUntil { rv.adapter!!.itemCount == 3 }
        // Spaces are removed before comparing, so the expected titles are the row texts without
        // their spaces.
        assertEquals(listOf("网球教练全职", "周末陪练兼职", "青少年教练全职"), titles(rv).map { it.replace(" ", "") })

        val city = openCities(list)
        // The hot-city grid lives inside row 0 of the city list.
        val hot = row(city.findViewById(R.id.rv_city), 0).findViewById<RecyclerView>(R.id.rv_hot_city)
        assertEquals(listOf("全国", "北京", "上海", "杭州", "深圳"), (0..4).map { text(row(hot, it).findViewById(R.id.tv_hot_city)) })
        row(hot, 1).performClick()
        assertEquals("110100", shadowOf(city).resultIntent.getStringExtra("cityID"))
        pick(list, city)
        // Picking the second hot city narrows the list from three posts to two.
        idleUntil { rv.adapter!!.itemCount == 2 }
        assertEquals("北京", text(list.findViewById(R.id.tv_city)))
        assertEquals(listOf("北京", "北京"), (0..1).map { text(row(rv, it).findViewById(R.id.tv_city)) })
    }

    @Test
    fun pagesLoadUntilTheLastOne() {
        synchronized(server.store()) {
            val posts = server.store().table("recruits")
            // Adds nine copies of the first post with new ids and names, for twelve posts in all.
            for (n in 1..9) posts.add(posts[0].deepCopy().apply { addProperty("id", "81$n"); addProperty("name", "陪练$n") })
        }
        val list = start<RecruitListActivity>()
        val rv = list.findViewById<RecyclerView>(R.id.rv_training)
        idleUntil { rv.adapter!!.itemCount == 10 }
        val srl = list.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        srl.autoLoadMore()
        // The first page is expected to stop at 10 and the next to bring the total to 12, so the
        // twelve posts are served as pages of 10 and 2.
        idleUntil { rv.adapter!!.itemCount == 12 }
        // After the last page, autoLoadMore() returns false.
        assertFalse("no page after the last", srl.autoLoadMore())
    }

    @Test
    fun locatedCityIsPickedAndACityWithoutPostsShowsTheEmptyView() {
        // The permission, an enabled network provider and a fresh last-known fix are all set
        // before the list starts. The shadowed Geocoder then names the city whatever the
        // coordinates are.
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setLocationEnabled(true)
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 30.27; longitude = 120.15; time = System.currentTimeMillis()
        })
        val list = start<RecruitListActivity>()
        idleUntil { list.findViewById<RecyclerView>(R.id.rv_training).adapter!!.itemCount == 3 }
        val city = openCities(list)
        val header = row(city.findViewById(R.id.rv_city), 0).findViewById<View>(R.id.tv_location_city_name)
        // The located city appears in the header row once the location lookup finishes.
        idleUntil { text(header) == "杭州" }
        header.performClick()
        assertEquals("330100", shadowOf(city).resultIntent.getStringExtra("cityID"))
        pick(list, city)
        // The located city has no posts in the server data, so the empty view shows and the
        // adapter holds no items.
        idleUntil { list.findViewById<View>(R.id.network_view).visibility == View.VISIBLE }
        assertEquals(0, list.findViewById<RecyclerView>(R.id.rv_training).adapter!!.itemCount)
        assertEquals("杭州", text(list.findViewById(R.id.tv_city)))
    }

    @Test
    fun searchFiltersCitiesAndTheIndexJumpsToALetter() {
        synchronized(server.store()) {
            val cities = server.store().table("cities")
            for (n in 1..15) cities.add(JsonObject().apply {
                // Fifteen cities that are not hot, each with a "CS" abbreviation, push later rows
                // off screen.
                addProperty("id", "9$n"); addProperty("name", "测试$n"); addProperty("provinceId", "1"); addProperty("jianpin", "CS$n"); addProperty("hot", 0)
            })
        }
        val city = start<SelectCityActivity>()
        val rv = city.findViewById<RecyclerView>(R.id.rv_city)
        idleUntil { rv.adapter!!.itemCount == 23 }
        // Row 21 is not laid out before the jump.
        assertEquals(null, rv.findViewHolderForAdapterPosition(21))
        val bar = city.findViewById<View>(R.id.sidebar)
        // If the bar is split into 29 equal slots, 20.5/29 of its height is the middle of slot 20,
        // counted from zero.
        val y = bar.height * 20.5f / 29 // "S" in the index bar
        // Only a DOWN event at x = 5 is sent, with no UP; the test expects the list to scroll so
        // that row 21 is laid out.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5f, y, 0))
        assertEquals("上海", text(row(rv, 21).findViewById(R.id.tv_city)))

        city.findViewById<EditText>(R.id.et_search).setText("州")
        // While a search is active, the list holds only the matches and has no header row.
        assertEquals(listOf("广州", "杭州"), (0..1).map { text(row(rv, it).findViewById(R.id.tv_city)) })
        assertEquals(2, rv.adapter!!.itemCount)
        city.findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(23, rv.adapter!!.itemCount)
        // After cancel, row 0 is the header again, so row 1 is the first city.
        row(rv, 1).performClick()
        assertEquals("北京", shadowOf(city).resultIntent.getStringExtra("cityName"))
    }
}
