/*
 * Shows a bottom sheet with the full screen width and half its height, holding one scrollable
 * block of text and a close icon. Views are inflated and listeners attached in the constructor, so
 * setContent can be called right after creating the dialog.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.man.R

/**
 * 方案介绍
 */
class TeachingPlanIntroductionDialog(context: Activity) : MBaseDialog(context) {

    init {
        initView()
    }

    override fun initView() {
        super.initView()
        val view : View = LayoutInflater.from(mContext).inflate(R.layout.dialog_teaching_plan_introduction, null)
        setContentView(view)
        window?.let {
            val lp = it.attributes
            lp.width = mContext.resources.displayMetrics.widthPixels
            lp.height = mContext.resources.displayMetrics.heightPixels / 2
            it.attributes = lp
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.BottomDialog_Animation)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        initViewListener()
    }

    fun initViewListener(){
        val view = findViewById<TextView>(R.id.tv_content)
        // Lets the TextView scroll its own text, so long content fits in the half-height window.
        view.movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * A null argument leaves the current text unchanged rather than clearing it.
     */
    fun setContent(data : String?){
        data?.let {
            findViewById<TextView>(R.id.tv_content).text = data
        }
    }

}
