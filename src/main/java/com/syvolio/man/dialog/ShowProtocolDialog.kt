/*
 * Presents an agreement prompt that closes only through its two answer buttons, since back press
 * and outside taps are turned off. The two link texts open H5Activity with a title and page
 * address while the dialog stays up. The answer buttons write the choice as a boolean under
 * "isAreddProtocol" in SharedPreferencesUtil and then dismiss.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.ui.activity.H5Activity
import com.syvolio.man.utils.SharedPreferencesUtil

class ShowProtocolDialog @JvmOverloads constructor(
        context: Activity,
        themeResId: Int = R.style.MyAlertDialog
) : Dialog(context, themeResId), View.OnClickListener {


    private fun init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_show_protocol, null))
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_no).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yes).setOnClickListener(this)
    }

    /**
     * Runs at construction, so views and listeners exist before the caller shows the dialog;
     * callers passing only an Activity get the MyAlertDialog theme.
     */
    init {
        init()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_protocol -> context.startActivity(Intent(context, H5Activity::class.java).putExtra("title", "服务使用协议").putExtra("url", "http://ren-api.tennisclub.example//html/singup/serviceAgreement.jsp"))
            R.id.tv_privacy -> context.startActivity(Intent(context, H5Activity::class.java).putExtra("title", "隐私协议").putExtra("url", "http://ren-api.tennisclub.example//html/singup/userRule.jsp"))
            // The two answers differ only in the stored value; no callback reports the outcome, so
            // it is known only from the saved flag.
            R.id.tv_no -> {
                SharedPreferencesUtil.getInstance(context).putBoolean("isAreddProtocol", false)
                dismiss()
            }
            R.id.tv_yes -> {
                SharedPreferencesUtil.getInstance(context).putBoolean("isAreddProtocol", true)
                dismiss()
            }
        }
    }
}
