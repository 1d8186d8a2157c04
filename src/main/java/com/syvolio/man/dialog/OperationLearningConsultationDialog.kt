/*
 * Shows a dialog at 70% of the screen width with two actions: opening the VIP rights screen, or
 * opening the phone dialer with a fixed number already filled in. Each action starts its screen
 * and then dismisses the dialog, so the dialog is gone when the user returns. Touching outside the
 * dialog or pressing back also closes it.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import com.syvolio.man.R
import com.syvolio.man.ui.activity.VIPRightsActivity

class OperationLearningConsultationDialog(context: Activity) : MBaseDialog(context) {

    init {
        initView()
    }

    override fun initView() {
        super.initView()
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_learning_consultation, null)
        setContentView(v)
        window?.let { val layoutParams = it.attributes
            layoutParams.width = (mContext.resources.displayMetrics.widthPixels * 0.7).toInt()
            // Only the width is changed here, so the height stays at whatever the window
            // attributes already hold.
            it.attributes = layoutParams }


        setCanceledOnTouchOutside(true)
        setCancelable(true)
        initViewListener()


    }

    fun initViewListener() {
        findViewById<TextView>(R.id.tv_to_vip_introduction).setOnClickListener {
            mContext.startActivity(
                    Intent(mContext,
                            VIPRightsActivity::class.java)
            )
            this.dismiss()
        }

        findViewById<TextView>(R.id.tv_consultation_now).setOnClickListener {
            // ACTION_DIAL only fills in the dialer and does not place the call, so no call
            // permission is needed.
            val telIntent = Intent(Intent.ACTION_DIAL)
            telIntent.data = Uri.parse("tel:5550100")
            mContext.startActivity(telIntent)
            this.dismiss()
        }

    }
}
