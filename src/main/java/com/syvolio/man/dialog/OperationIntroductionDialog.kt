/*
 * Shows a bottom-anchored sheet that fills the screen width and half the screen height, displaying
 * HTML text in a web view. The views are inflated in init, so setContent can be called any time
 * after construction. A null argument leaves the web view unchanged. The close icon is the only
 * dismiss control in the code, besides touching outside the sheet or pressing back.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import com.syvolio.man.R
import com.syvolio.man.widget.MWebView

class OperationIntroductionDialog(context: Activity) : MBaseDialog(context) {

    init {
        initView()
    }

    override fun initView() {
        super.initView()
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_introduction, null)
        setContentView(v)
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = mContext.resources.displayMetrics.widthPixels
            // Integer division; for example a 1920 px screen gives a height of 960 px.
            layoutParams.height = mContext.resources.displayMetrics.heightPixels / 2
            it.attributes = layoutParams
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.BottomDialog_Animation) }


        setCanceledOnTouchOutside(true)
        setCancelable(true)
        initViewListener()


    }

    fun initViewListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }

    }

    fun setContent(data: String?) {

        data?.let {
            // Loads the string as HTML in UTF-8 with no base URL and no history URL, replacing any
            // earlier content.
            findViewById<MWebView>(R.id.wv_operation_introduction).loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
        }

    }

}
