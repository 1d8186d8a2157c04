/*
 * Shows two application forms, venue and studio, in a pager whose page follows a radio group, and
 * sends the chosen form's fields through the presenter. initView attaches the presenter and adds
 * two creators that keep the fragments they build in fields. The submit handler later reads
 * parameters from those same fields. The presenter answers through applyEnterSuccess or
 * applyEnterFailed.
 */
package com.syvolio.man.ui.activity

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.contract.ApplyEnterContract
import com.syvolio.man.contract.presenter.ApplyEnterPresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.fragment.StudioApplyFragment
import com.syvolio.man.ui.fragment.VenueApplyFragment
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.tabview.FragmentCreator
import com.syvolio.man.widget.tabview.MFragmentPagerAdapter
import com.syvolio.man.widget.tabview.MViewPager

class ApplyInActivity : MBaseActivity<ApplyEnterPresenterImp>(), ApplyEnterContract.ApplyEnterView {
    override fun getPageLayoutID(): Int {
        return R.layout.activity_application_in
    }

    /**
     * Position in this list is the pager index: 0 is the venue form and 1 is the studio form,
     * matching the radio listener and the submit branches.
     */
    private val list = mutableListOf<FragmentCreator>()
    /**
     * Stays null until the pager first asks its creator, so until then the submit handler's safe
     * call gives null params and nothing is sent.
     */
    private var venueApplyFragment: VenueApplyFragment? = null
    private var studioApplyFragment: StudioApplyFragment? = null
    private var fragmentPagerAdapter: MFragmentPagerAdapter? = null

    override fun initView() {
        super.initView()
        setPresenter(ApplyEnterPresenterImp(this))
        // Builds the fragment once and then returns the cached instance, so the pager and the
        // submit handler work on one object.
        list.add(object : FragmentCreator {
            override fun createFragment(): VenueApplyFragment {
                if (venueApplyFragment == null) {
                    venueApplyFragment = VenueApplyFragment()
                }
                return venueApplyFragment!!
            }
        })
        list.add(object : FragmentCreator {
            override fun createFragment(): StudioApplyFragment {
                if (studioApplyFragment == null) {
                    studioApplyFragment = StudioApplyFragment()
                }
                return studioApplyFragment!!
            }
        })
        fragmentPagerAdapter = MFragmentPagerAdapter(supportFragmentManager, list)
        findViewById<MViewPager>(R.id.view_pager).adapter = fragmentPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive when not shown, so text
        // already entered is kept when switching.
        findViewById<MViewPager>(R.id.view_pager).offscreenPageLimit = 2
        findViewById<RadioButton>(R.id.rb_venue).isSelected=true
    }

    override fun initViewListener() {
        super.initViewListener()
        // Any checked id other than rb_venue moves the pager to page 1.
        findViewById<RadioGroup>(R.id.rg_select_type).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_venue -> findViewById<MViewPager>(R.id.view_pager).currentItem = 0
                else -> findViewById<MViewPager>(R.id.view_pager).currentItem = 1

            }
        }
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            var params: MutableMap<String, String>?
            when (findViewById<RadioGroup>(R.id.rg_select_type).checkedRadioButtonId) {
                R.id.rb_venue -> {
                    params = venueApplyFragment?.getVenueParams()
                    if (params != null) {
                        // Rejects the form if any value is empty; for example, a name of "A" and a
                        // phone of "" shows the toast and sends nothing.
                        if (params.containsValue("")) {
                            ToastUtils.showButtomToast(this, getString(R.string.input_all_info_please))
                        } else {
                            showLoading()
                            presenter?.applyEnter(params)
                        }
                    }
                }
                else -> {
                    params = studioApplyFragment?.getStudioParams()
                    if (params != null) {
                        if (params.containsValue("")) {
                            ToastUtils.showButtomToast(this, getString(R.string.input_all_info_please))
                        } else {
                            // "0" means no teaching age was chosen, so the request is not sent.
                            if (params["cityTennisJoin.age"] == "0") {
                                ToastUtils.showButtomToast(this, "选择真实教龄")
                            } else {
                                showLoading()
                                presenter?.applyEnter(params)
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Opens the success screen, then leaves this screen through the back action.
     */
    override fun applyEnterSuccess() {
        startNewActivity(ApplyEnterSuccessActivity::class.java)
        onBackPressed()
    }

    override fun applyEnterFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

}
