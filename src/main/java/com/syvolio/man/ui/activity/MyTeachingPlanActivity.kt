/*
 * Shows a two-tab screen of teaching plans and, based on the stored user's member status, shows
 * either the create-plan action or a join-VIP prompt. initView builds two FragmentCreator objects
 * that each create one fragment on first request and cache it. It hands them, with matching tab
 * titles, to MFragmentPagerAdapter and links the tab layout to the view pager. initData then reads
 * the stored user info to choose which of the two controls is visible.
 */
package com.syvolio.man.ui.activity

import android.view.View
import androidx.fragment.app.Fragment
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.UserInfoKey
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.dao.UserInfoDaoManager
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.fragment.MyPlatformTeachingPlanFragment
import com.syvolio.man.ui.fragment.MySelfTeachingPlanFragment
import com.syvolio.man.widget.tabview.FragmentCreator
import com.syvolio.man.widget.tabview.MFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_my_teaching_plan.*

class MyTeachingPlanActivity : MBaseActivity<BasePresenter<BaseView>>() {


    // Cached here so that repeated createFragment calls from the adapter return the same instance
    // instead of building a new fragment each time.
    private var mySelfTeachingPlanFragment: MySelfTeachingPlanFragment? = null

    private var myPlatformTeachingPlanFragment: MyPlatformTeachingPlanFragment? = null

    private val list = ArrayList<FragmentCreator>()

    private lateinit var fragmentPagerAdapter: MFragmentPagerAdapter

    override fun getPageLayoutID(): Int {
        return R.layout.activity_my_teaching_plan
    }

    override fun initView() {
        super.initView()
        // Titles pair with the entries in list by position, so the first label belongs to the
        // self-made plans fragment and the second to the platform one.
        var tabList = ArrayList<String>().also {
            it.add("自定义的")
            it.add("已购买的")
        }
        list.add(object : FragmentCreator {
            override fun createFragment(): Fragment {
                if (mySelfTeachingPlanFragment == null) {
                    mySelfTeachingPlanFragment = MySelfTeachingPlanFragment()
                }
                return mySelfTeachingPlanFragment!!
            }
        })
        list.add(object : FragmentCreator {
            override fun createFragment(): Fragment {
                if (myPlatformTeachingPlanFragment == null) {
                    myPlatformTeachingPlanFragment = MyPlatformTeachingPlanFragment()
                }
                return myPlatformTeachingPlanFragment!!
            }
        })
        fragmentPagerAdapter = MFragmentPagerAdapter(supportFragmentManager, list, tabList)
        view_pager.adapter = fragmentPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        view_pager.offscreenPageLimit = 2
        // Tabs are built from the pager's adapter, so this call comes after the adapter is
        // assigned.
        tabLayout.setupWithViewPager(view_pager)
        view_pager.setPagingEnabled(true)
    }

    override fun initViewListener() {
        super.initViewListener()
        // The right title action opens plan creation; checkUserInfo makes it visible only for
        // members.
        title_view.setRightTextClickListener { startNewActivity(CreateNewTeachingPlanActivity::class.java) }
        // 加入vip，会员介绍页
        tv_join_vip.setOnClickListener { startNewActivityForResult(VIPIntroductionActivity::class.java, UserInfoKey.toOpenVipRequestCode) }
    }

    override fun initData() {
        super.initData()
        checkUserInfo()
    }

    // Only members (memberStatus == 1) may create plans; others see the join-VIP hint.
    private fun checkUserInfo() {
        var userInfoBean = UserInfoDaoManager.getUserInfo(this)
        if (userInfoBean != null) {
            if (userInfoBean.memberStatus == 1) {
                title_view.setShowRightTitle(true)
                tv_join_vip.visibility = View.GONE
            } else {
                title_view.setShowRightTitle(false)
                tv_join_vip.visibility = View.VISIBLE
            }
        } else {
            title_view.setShowRightTitle(false)
            tv_join_vip.visibility = View.VISIBLE
        }
    }
}
