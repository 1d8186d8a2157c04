/*
 * Confirms that the application succeeded and offers a way back to MainActivity.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.widget.TextView

import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity

/**
 * 申请入职成功
 */
class ApplyEnterSuccessActivity : MBaseActivity<BasePresenter<BaseView>>() {

    override fun getPageLayoutID(): Int {
        return R.layout.activity_apply_enter_success
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TextView>(R.id.tv_back_to_home).setOnClickListener {
            // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
            // activities above it, this one included, instead of stacking another home screen on
            // top.
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }
}
