/*
 * Hosts two order tabs in a swipeable pager, with the tab titles and fragment creators added in
 * matching order. The first title labels the training order list and the second labels the product
 * order list. Each creator builds its fragment on first use and returns the same instance after
 * that, and the tab layout is linked to the pager so tabs and pages stay in step.
 */
package com.syvolio.man.ui.activity

import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.fragment.MyProductOrderFragment
import com.syvolio.man.ui.fragment.MyTrainingOrderFragment
import com.syvolio.man.widget.tabview.FragmentCreator
import com.syvolio.man.widget.tabview.MFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_my_order.*

/**
 * 我的-我的订单
 */
class MyOrderActivity : MBaseActivity<BasePresenter<BaseView>>() {

    private var fragmentPagerAdapter: MFragmentPagerAdapter? = null
    private var list: MutableList<FragmentCreator> = mutableListOf()

    private var myTrainingOrderFragment: MyTrainingOrderFragment? = null
    private var myProductOrderFragment: MyProductOrderFragment? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_my_order
    }

    override fun initView() {
        super.initView()
        val title = mutableListOf<String>()
        title.add("培训精修")
        title.add("特惠支持")


        //创造的是第一个fragment
        list.add(object : FragmentCreator {
            // Returns the cached fragment when one exists, so repeated calls give a single
            // instance per tab.
            override fun createFragment(): MyTrainingOrderFragment {
                if (myTrainingOrderFragment == null) {
                    myTrainingOrderFragment = MyTrainingOrderFragment()
                }

                return myTrainingOrderFragment!!
            }
        })

        //构造是第二个fragment
        list.add(object : FragmentCreator {
            override fun createFragment(): MyProductOrderFragment {
                if (myProductOrderFragment == null) {
                    myProductOrderFragment = MyProductOrderFragment()
                }

                return myProductOrderFragment!!
            }
        })


        fragmentPagerAdapter =
            MFragmentPagerAdapter(supportFragmentManager, list, title)
        view_pager.adapter = fragmentPagerAdapter
        // A limit of 2 covers both pages, so the tab that is not shown is kept instead of being
        // rebuilt.
        view_pager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(view_pager)
        view_pager.setPagingEnabled(true)
    }
}
