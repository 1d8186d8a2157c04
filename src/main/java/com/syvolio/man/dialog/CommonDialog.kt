/*
 * A confirm dialog at 80% of screen width with a title, a content text and cancel/sure buttons.
 * Each button reports an empty string to clickCallback, inherited from MBaseDialog, and then
 * dismisses. The setters change texts or hide cancel through findViewById, which works because the
 * constructor already inflated the layout.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.syvolio.man.R

class CommonDialog constructor(context: Activity) :
    MBaseDialog(context) {

    init {
        initView()
    }

    override fun initView() {
        super.initView()

        val mView: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null)
        setContentView(mView)
        this.window?.let {
            val params = it.attributes
            // For example, a screen 1080 px wide gives a dialog width of 864.
            params.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt()
            it.attributes = params
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        initViewListener()
    }

    fun initViewListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // The callback fires before dismiss; with no callback set, the button only closes the
            // dialog.
            clickCallback?.onNegative("")
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            clickCallback?.onPositive("")
            dismiss()
        }
    }

    public fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).setText(title)
    }

    public fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_hint_content).setText(content)
    }

    public fun setCancelText(text:String) {
        findViewById<TextView>(R.id.tv_cancel).setText(text)
    }

    public fun setSureText(text:String) {
        findViewById<TextView>(R.id.tv_sure).setText(text)
    }

    public fun setShowCancel(show:Boolean) {
        // GONE hides the cancel button and also frees its space in the layout.
        findViewById<TextView>(R.id.tv_cancel).visibility = if(show) View.VISIBLE else View.GONE
    }
}
