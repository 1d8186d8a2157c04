/*
 * Splash screen: plays the launcher animation on the root layout and, when it ends, opens the next
 * screen based on the saved token, then closes itself.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout

import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.SharedPreferencesUtil

class LauncherActivity : MBaseActivity<BasePresenter<BaseView>>() {

    override fun initViewListener() {
        super.initViewListener()
        val animation = AnimationUtils.loadAnimation(this, R.anim.launcher)
        animation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                val token = SharedPreferencesUtil.getInstance(this@LauncherActivity).getString("token", "")
                // Any non-empty stored token leads to MainActivity, and an empty or missing one
                // leads to login type selection; the token itself is not checked here.
                if (token.isNotEmpty()){
                    startActivity(Intent(applicationContext,MainActivity::class.java))
                }else{
                    startActivity(Intent(applicationContext,SelectLoginTypeActivity::class.java))
                }
                // Called after the next screen is started, so the splash is left behind.
                onBackPressed()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        // Navigation waits for the animation to end, so the splash lasts as long as
        // R.anim.launcher runs.
        findViewById<ConstraintLayout>(R.id.cl_parent).startAnimation(animation)
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_launcher
    }
}
