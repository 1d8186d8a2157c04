/*
 * A one-button notice dialog at 80% of screen width. Its sure button reports onPositive with an
 * empty string to clickCallback and then dismisses. Closing by an outside tap or back does not go
 * through that handler.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.syvolio.man.R

class GetGiftSuccessDialog constructor(context: Activity) :
    MBaseDialog(context) {

    init {
        initView()
    }

    override fun initView() {
        super.initView()

        val mView: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_get_gift_success, null)
        setContentView(mView)
        this.window?.let {
            val params = it.attributes
            // For example, a screen 1080 px wide yields 864.
            params.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt()
            it.attributes = params
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        initViewListener()
    }

    fun initViewListener() {
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            clickCallback?.onPositive("")
            dismiss()
        }
    }
}
