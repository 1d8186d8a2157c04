/*
 * Account-cancellation screen. It shows the stored account masked and, once the user confirms,
 * opens the phone dialer on a support number. Confirmation goes through a reusable CommonDialog,
 * whose positive button requests CALL_PHONE via RxPermissions before the dial intent is sent. No
 * presenter is created in this class.
 */
package com.syvolio.man.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.TextView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.dialog.CommonDialog
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.VerifyUtils

/**
 *     desc   : 注销账号页面
 */
class LoginOutActivity: MBaseActivity<BasePresenter<BaseView>>() {

    override fun getPageLayoutID(): Int {
        return R.layout.activity_login_out
    }

    private var commonDialog: CommonDialog? = null

    override fun initView() {
        super.initView()
        // Lets the long hint text scroll inside its own TextView instead of being cut off.
        findViewById<TextView>(R.id.tv_hint_content).movementMethod = ScrollingMovementMethod.getInstance()
        val tvLoginOutMobile: TextView = findViewById(R.id.tv_login_out_mobile)
        // The "phone" key is filled by LoginByEmailActivity; when nothing is stored, the empty
        // default is what reaches VerifyUtils.replaceMobile.
        val phone: String = SharedPreferencesUtil.getInstance(this).getString("phone", "")
        // Two font tags colour the label and the masked value differently, and Html.fromHtml turns
        // that markup into styled text.
        val str = String.format("<font color=\"#585858\">注销账号：</font>:<font color=\"#FF8000\">%s</font>", VerifyUtils.replaceMobile(phone))
        tvLoginOutMobile.text = Html.fromHtml(str)
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TextView>(R.id.tv_login_out).setOnClickListener {
            showDialog()
        }
        findViewById<TextView>(R.id.tv_login_out_cancel).setOnClickListener {
            onBackPressed()
        }
    }

    private fun showDialog() {
        // The dialog is built on the first tap and reused afterwards; each call reapplies the
        // texts and listener before show.
        if (commonDialog == null) {
            commonDialog = CommonDialog(this)
        }
        commonDialog?.run {
            setTitle("请联系客服")
            setContent("客服专员13800000000")
            setCancelText("再想想")
            setSureText("确定")
            setDialogClickListener(object : IDialogClickCallback {
                override fun onPositive(msg: String?) {
                    requestPermission()
                }

                override fun onNegative(msg: String?) {
                }
            })
            show()
        }
    }

    /**
     * 权限请求
     */
    private fun requestPermission() {
        val rxPermissions = RxPermissions(this)
        // If the permission is denied, the callback does nothing. If it is granted, ACTION_DIAL
        // opens the dialer with the number filled in, and the user still places the call.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe({ isGranted ->
            if (isGranted) {
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:13800000000")
                intent.data = data
                startActivity(intent)
            }
        })
    }
}
