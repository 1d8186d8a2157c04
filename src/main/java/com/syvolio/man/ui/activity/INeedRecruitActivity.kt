/*
 * Shows a recruiting page: a web view loads a fixed page, and the buttons lead to an application
 * screen, a dialog, sharing or the recruit list. initViewListener wires the two enter buttons, and
 * initData loads the page, reads the share object and wires the back, share and more-posts
 * buttons. The share click reads shareEntity only when tapped, so it uses whatever initData
 * stored.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.syvolio.main.entity.ShareEntity
import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.dialog.RecruitHasEnterDialog
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.WxShareUtils
import com.syvolio.man.widget.MWebView

class INeedRecruitActivity : MBaseActivity<BasePresenter<BaseView>>() {

    /**
     * Built on the first tap of tv_has_enter and kept, so later taps show the same dialog instance
     * again.
     */
    var recruitHasEnterDialog: RecruitHasEnterDialog? = null

    private var shareEntity : ShareEntity? = null

    override fun initView() {
        super.initView()
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TextView>(R.id.tv_not_enter).setOnClickListener {
            startNewActivity(ApplyInActivity::class.java)
        }
        findViewById<TextView>(R.id.tv_has_enter).setOnClickListener {
            if (recruitHasEnterDialog != null) {
                recruitHasEnterDialog!!.show()
                return@setOnClickListener
            } else {
                // Only the first tap reaches this branch; the dialog is bound to this activity as
                // its context.
                recruitHasEnterDialog = RecruitHasEnterDialog(this)
                recruitHasEnterDialog!!.show()
            }
        }
    }

    override fun initData() {
        super.initData()
        val webView = findViewById<MWebView>(R.id.webView)
        webView.loadUrl("http://media.recruit.example/Fin1VgFwBuArAfgq78x3PdC5_Q3M")
        val bundle = getBundle()
        // shareEntity stays null when no extras or no loaded post were passed, and the share
        // button then does nothing.
        if (bundle != null) {
            // A missing key yields null, but a value stored under "shareObj" with another type
            // makes this cast throw ClassCastException.
            shareEntity = bundle.getSerializable("shareObj") as ShareEntity?
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            if (shareEntity != null) {
                WxShareUtils.startToShareMiniProgram(this, shareEntity!!)
            }
        }
        findViewById<LinearLayout>(R.id.ll_more_post).setOnClickListener {
            // With FLAG_ACTIVITY_CLEAR_TOP, if a RecruitListActivity is already in the task, the
            // activities above it, including this one, are finished and that one is reused.
            startActivity(Intent(this,RecruitListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_i_need_recruit
    }
}
