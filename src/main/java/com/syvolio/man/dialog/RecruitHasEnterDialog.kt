/*
 * Shows a confirmation dialog at 80% of the screen width whose height follows its content. The
 * single button closes it, as do touching outside or pressing back.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.syvolio.man.R

class RecruitHasEnterDialog(
        context: Activity
) : MBaseDialog(context) {


    init {
        initView()
    }


    override fun initView() {
        super.initView()
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_recruit_has_enter, null)
        setContentView(v)
        // This runs after setContentView, so the button lookup finds the inflated view.
        initViewListener()
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt()
            // WRAP_CONTENT lets the height follow the layout instead of a fixed size.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }

        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }


    private fun initViewListener() {
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
    }


}
