/*
 * A loading overlay with no title and a transparent background, styled by myLoadingStyle and built
 * in the constructor. Users cannot dismiss it, so the caller must close it.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.syvolio.man.R

class LoadingDialog(context: Activity) : MBaseDialog(context, R.style.myLoadingStyle) {
    var tvMsg: TextView? = null

    override fun initView() {
        super.initView()

        // Android requires requestWindowFeature to come before setContentView, so this order must
        // stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val mView: View = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        this.setContentView(mView)

        tvMsg = mView.findViewById(R.id.tv_msg);

        // Neither back nor an outside tap closes it; only an explicit dismiss does.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun setMessage(msg: String?) {
    }


    /**
     * This init block sits after the tvMsg declaration so that its null initializer runs first and
     * does not overwrite the view found in initView.
     */
    init {
        initView()
    }
}
