/*
 * Shows the about page: a contact number, a row that opens the dialer once the call permission is
 * granted, and two rows that open agreement pages in H5Activity, each passing a title and a url
 * through a Bundle.
 */
package com.syvolio.man.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity

/**
 * 关于我们
 */
class AboutUsActivity : MBaseActivity<BasePresenter<BaseView>>() {

    override fun getPageLayoutID(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        super.initView()
        val tvPhoneNum = findViewById<TextView>(R.id.tv_contact_telephone)
        // The number shown here is separate text from the one dialed in requestPermission, so the
        // two must be changed together.
        tvPhoneNum.text = "13000000000"
    }

    override fun initViewListener() {
        super.initViewListener()

        findViewById<LinearLayout>(R.id.ll_mobile).setOnClickListener {
            requestPermission()
        }

        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "隐私协议")
            // Both agreement rows hand H5Activity the same pair of keys, "title" and "url", and
            // differ only in their values.
            bundle.putString("url", "http://api.app.example//html/singup/userRule.jsp")
            startNewActivity(H5Activity::class.java, bundle)
        }

        findViewById<LinearLayout>(R.id.ll_service_privacy).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "服务使用协议")
            bundle.putString("url", "http://api.app.example//html/singup/serviceAgreement.jsp")
            startNewActivity(H5Activity::class.java, bundle)
        }
    }

    private fun requestPermission(){
        // RxPermissions emits true only when CALL_PHONE is granted; if it is denied, the lambda
        // receives false and no dialer opens.
        RxPermissions(this)
            .request(Manifest.permission.CALL_PHONE)
            .subscribe {
                if (it){
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL,Uri.parse("tel:13000000000"))
                    startActivity(intent)
                }
            }
    }
}
