/*
 * Order success screen that reads a ShareEntity from "shareObj" in its bundle and offers two
 * actions: sharing that entity as a mini program through WxShareUtils, or opening MyOrderActivity.
 * It sets no presenter of its own.
 */
package com.syvolio.man.ui.activity

import com.syvolio.main.entity.ShareEntity
import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.WxShareUtils
import kotlinx.android.synthetic.main.activity_submit_order_success.*

class SubmitOrderSuccessActivity : MBaseActivity<BasePresenter<BaseView>>(){
    private var shareEntity: ShareEntity? = null
    override fun getPageLayoutID(): Int {
        return R.layout.activity_submit_order_success
    }

    override fun initData() {
        super.initData()

        getBundle()?.let {
            // The non-null cast throws if the bundle has no ShareEntity under "shareObj"; with no
            // bundle at all, shareEntity stays null and the share button does nothing.
            shareEntity =  it.getSerializable("shareObj") as ShareEntity
        }

    }

    override fun initViewListener() {
        super.initViewListener()
        tv_recommend_to_friend.setOnClickListener {
            shareEntity?.let {
                WxShareUtils.startToShareMiniProgram(this, it)
            }
        }
        tv_check_my_order.setOnClickListener {
            startNewActivity(MyOrderActivity::class.java)
        }
    }
}
