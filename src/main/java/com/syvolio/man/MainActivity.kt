/*
 * Hosts a three-page pager (home, videos, user) whose bottom tab bar stays in step with the
 * current page. initView sets up lazily built, cached fragment creators, the pager adapter and the
 * home tab's initial highlight. initViewListener then wires the page-change and tab-click
 * listeners and applies an optional "selectTab" index from the start bundle. onNewIntent applies
 * the same index when an intent reaches this existing instance. Back must be pressed twice to
 * leave.
 */
package com.syvolio.man

import android.content.Intent
import android.graphics.Point
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.fragment.HomeFragment
import com.syvolio.man.ui.fragment.UserFragment
import com.syvolio.man.ui.fragment.VideosFragment
import com.syvolio.man.utils.FormatDataUtils
import com.syvolio.man.utils.MLogUtils
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.tabview.FragmentCreator
import com.syvolio.man.widget.tabview.MFragmentPagerAdapter
import com.syvolio.man.widget.tabview.MViewPager

class MainActivity : MBaseActivity<BasePresenter<BaseView>>() {
    var fragmentPagerAdapter: MFragmentPagerAdapter? = null
    /**
     * Order sets the page index (0 home, 1 videos, 2 user), which the tab click handlers and
     * setSelectStatus also assume.
     */
    var list: MutableList<FragmentCreator> = ArrayList()
    /**
     * Cached so that every createFragment call for a page returns the same instance instead of a
     * new fragment.
     */
    private var homeFragment : HomeFragment? = null
    private var videosFragment : VideosFragment? = null
    private var userFragment : UserFragment? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        super.initView()
        // Only logs removePoint's output for three sample inputs; nothing reads the results.
        MLogUtils.i("MainActivity", FormatDataUtils.removePoint("09.90"))
        MLogUtils.i("MainActivity", FormatDataUtils.removePoint("9.91"))
        MLogUtils.i("MainActivity", FormatDataUtils.removePoint("10"))

        MApplication.getInstance().addActivity(this)

        list.add(object : FragmentCreator {
            override fun createFragment(): HomeFragment {
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                }
                return homeFragment!!
            }
        })

        list.add(object : FragmentCreator {
            override fun createFragment(): VideosFragment {
                if (videosFragment == null) {
                    videosFragment = VideosFragment()
                }
                return videosFragment!!
            }
        })

        list.add(object : FragmentCreator {
            override fun createFragment(): UserFragment {
                if (userFragment == null) {
                    userFragment = UserFragment()
                }
                return userFragment!!
            }
        })
        // The adapter is built from list after all three creators are added, so its page count is
        // 3.
        fragmentPagerAdapter = MFragmentPagerAdapter(supportFragmentManager, list)

        findViewById<MViewPager>(R.id.view_pager).overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<MViewPager>(R.id.view_pager).adapter = fragmentPagerAdapter
        // The farthest page is only two away from any other, so a limit of 3 keeps every created
        // page alive and switching tabs does not rebuild their views.
        findViewById<MViewPager>(R.id.view_pager).offscreenPageLimit = 3
        // The pager starts on page 0 and onPageSelected does not fire for that initial page, so
        // the home tab is highlighted here by hand.
        findViewById<ImageView>(R.id.iv_tab_home).setSelected(true)
        findViewById<TextView>(R.id.tv_tab_home).setSelected(true)

        // Reads the screen size only to log it.
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        MLogUtils.i("MainActivity", "x = ${size.x},y = ${size.y}")
    }

    override fun initViewListener() {
        super.initViewListener()
        // Both swipes and setCurrentItem calls reach onPageSelected, so tab highlighting is
        // updated only here and the click handlers just change the page.
        findViewById<MViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                setSelectStatus(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        findViewById<LinearLayout>(R.id.ll_tab_home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (findViewById<MViewPager>(R.id.view_pager).currentItem == 0) {
                    return
                }
                // Passing false jumps straight to the page with no scroll animation; the
                // page-change listener still updates the tab highlight.
                findViewById<MViewPager>(R.id.view_pager).setCurrentItem(0, false)
            }
        })
        findViewById<LinearLayout>(R.id.ll_tab_video).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (findViewById<MViewPager>(R.id.view_pager).currentItem == 1) {
                    return
                }
                findViewById<MViewPager>(R.id.view_pager).setCurrentItem(1, false)
            }
        })
        findViewById<LinearLayout>(R.id.ll_tab_user).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (findViewById<MViewPager>(R.id.view_pager).currentItem == 2) {
                    return
                }
                findViewById<MViewPager>(R.id.view_pager).setCurrentItem(2, false)
            }
        })

        // "selectTab" defaults to 0, and ViewPager clamps an out-of-range index into 0..2; for
        // example, 5 opens page 2.
        val bundle = bundle
        if (bundle != null) {
            val selectTab = bundle.getInt("selectTab", 0)
            findViewById<MViewPager>(R.id.view_pager).setCurrentItem(selectTab, false)
        }

    }

    /**
     * Uses the same "selectTab" handling as initViewListener for intents that reach this existing
     * instance.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                val selectTab = bundle.getInt("selectTab", 0)
                findViewById<MViewPager>(R.id.view_pager).setCurrentItem(selectTab, false)
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * All six tab views are cleared first so only one tab shows as selected; a position outside
     * 0..2 leaves all of them cleared.
     */
    private fun setSelectStatus(position: Int) {
        reSetSelectStatus();
        when (position) {
            0 -> {
                findViewById<ImageView>(R.id.iv_tab_home).isSelected = true
                findViewById<TextView>(R.id.tv_tab_home).isSelected = true
            }

            1 -> {
                findViewById<ImageView>(R.id.iv_tab_video).isSelected = true
                findViewById<TextView>(R.id.tv_tab_video).isSelected = true
            }

            2 -> {
                findViewById<ImageView>(R.id.iv_tab_user).isSelected = true
                findViewById<TextView>(R.id.tv_tab_user).isSelected = true
            }
        }
    }

    private fun reSetSelectStatus() {
        findViewById<ImageView>(R.id.iv_tab_home).setSelected(false)
        findViewById<TextView>(R.id.tv_tab_home).setSelected(false)
        findViewById<ImageView>(R.id.iv_tab_video).setSelected(false)
        findViewById<TextView>(R.id.tv_tab_video).setSelected(false)
        findViewById<ImageView>(R.id.iv_tab_user).setSelected(false)
        findViewById<TextView>(R.id.tv_tab_user).setSelected(false)
    }

    /**
     * Uptime in milliseconds of the last Back press that showed the hint; it starts at 0.
     */
    private var clickTime: Long = 0

    // Back must be pressed twice within 1.5 s to leave; the first press only shows a hint.
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Example: a press at uptime 10000 stores 10000, shows the hint and returns false. A press
        // at 11000 is only 1000 later, so it goes to super. A press at 12000 instead shows the
        // hint again. Other keys always go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && SystemClock.uptimeMillis() - clickTime > 1500) {
            clickTime = SystemClock.uptimeMillis()
            ToastUtils.showButtomToast(this, "再次点击退出")
            return false
        }
        return super.onKeyDown(
            keyCode,
            event
        )
    }
}
