/*
 * Course list screen with two tabs, shown in an MViewPager linked to a TabLayout. Each tab's
 * fragment comes from a FragmentCreator that builds it on first request and caches it in a field,
 * so repeated requests return the same instance. The stored user's memberStatus decides whether
 * the title bar's right action for creating a course is shown or the VIP join entry is shown
 * instead.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.UserInfoKey
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.dao.UserInfoDaoManager
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.fragment.MyPlatformCourseFragment
import com.syvolio.man.ui.fragment.MySelfBuildCourseFragment
import com.syvolio.man.widget.TitleView
import com.syvolio.man.widget.tabview.FragmentCreator
import com.syvolio.man.widget.tabview.MFragmentPagerAdapter
import com.syvolio.man.widget.tabview.MViewPager

import java.util.ArrayList

/**
 *     desc   : 我的课程页面
 */
class MyCourseActivity : MBaseActivity<BasePresenter<BaseView>>() {

    override fun getPageLayoutID(): Int {
        return R.layout.activity_my_course
    }

    private var fragmentPagerAdapter: MFragmentPagerAdapter? = null
    private var mySelfBuildCourseFragment: MySelfBuildCourseFragment? = null
    private var myPlatformCourseFragment: MyPlatformCourseFragment? = null
    /**
     * Creators are kept in tab order: index 0 is the MySelfBuildCourseFragment tab and index 1 the
     * MyPlatformCourseFragment tab.
     */
    private val list: MutableList<FragmentCreator> = ArrayList()

    override fun initView() {
        super.initView()
        // Titles are added in the same order as the creators below, so the first title belongs to
        // the first fragment and the second title to the second.
        val titleList = ArrayList<String>()
        titleList.add("自定义的")
        titleList.add("已购买的")
        // This creator builds the first tab's fragment lazily; a second call returns the cached
        // object rather than a new one.
        list.add(object : FragmentCreator {
            override fun createFragment(): MySelfBuildCourseFragment {
                if (null == mySelfBuildCourseFragment) {
                    mySelfBuildCourseFragment = MySelfBuildCourseFragment()
                }
                return mySelfBuildCourseFragment!!
            }
        })
        list.add(object : FragmentCreator {
            override fun createFragment(): MyPlatformCourseFragment {
                if (null == myPlatformCourseFragment) {
                    myPlatformCourseFragment = MyPlatformCourseFragment()
                }
                return myPlatformCourseFragment!!
            }
        })
        fragmentPagerAdapter = MFragmentPagerAdapter(supportFragmentManager, list, titleList)
        findViewById<MViewPager>(R.id.view_pager).adapter = fragmentPagerAdapter
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // between the two tabs.
        findViewById<MViewPager>(R.id.view_pager).offscreenPageLimit = 2
        // setupWithViewPager creates the tabs from the adapter's page titles and keeps tab
        // selection and page position in step.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.view_pager))
        findViewById<MViewPager>(R.id.view_pager).setPagingEnabled(true)

    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TitleView>(R.id.title_view).setRightTextClickListener {
            // 新建课程页面
            startNewActivity(CreateNewCourseActivity::class.java)
        }
        // This opens the VIP page for a result using UserInfoKey.toOpenVipRequestCode.
        findViewById<TextView>(R.id.tv_join_vip).setOnClickListener {
            // 加入vip，会员介绍页
            startNewActivityForResult(VIPIntroductionActivity::class.java, UserInfoKey.toOpenVipRequestCode)
        }
    }

    /**
     * The membership check runs from initData only, so the header reflects the user record read
     * when the screen was set up.
     */
    override fun initData() {
        super.initData()
        // 校验用户数据
        checkUserInfo()
    }

    private fun checkUserInfo() {
        // With memberStatus 1, the right title is shown and the VIP banner is hidden. Any other
        // value, for example 0, and the elvis branch for no stored user both hide the right title
        // and show the banner.
        UserInfoDaoManager.getUserInfo(this)?.let {
            if (it.memberStatus == 1) {
                findViewById<TitleView>(R.id.title_view).setShowRightTitle(true)
                findViewById<TextView>(R.id.tv_join_vip).visibility = View.GONE
            } else {
                findViewById<TitleView>(R.id.title_view).setShowRightTitle(false)
                findViewById<TextView>(R.id.tv_join_vip).visibility = View.VISIBLE
            }
        } ?: kotlin.run {
            findViewById<TitleView>(R.id.title_view).setShowRightTitle(false)
            findViewById<TextView>(R.id.tv_join_vip).visibility = View.VISIBLE
        }
    }

    /**
     * This only forwards to the base class; the VIP request code is not examined here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
