/*
 * Shows a join success screen and passes the order id from its own bundle on to
 * InputAddressGetGiftActivity when the get button is tapped.
 */
package com.syvolio.man.ui.activity

import android.os.Bundle
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity

class JoinVIPSuccessActivity : MBaseActivity<BasePresenter<BaseView>>() {

    private var orderID = ""

    override fun initViewListener() {
        super.initViewListener()
        val bundle = getBundle()
        if (bundle != null) {
            // Read once when listeners are set up; the click forwards this value, or "" if it was
            // missing.
            orderID = bundle.getString("orderID","")
        }
        findViewById<TextView>(R.id.tv_get).setOnClickListener {
            // This local bundle hides the outer one; it carries only the order id.
            val bundle = Bundle()
            bundle.putString("orderID",orderID)
            startNewActivity(InputAddressGetGiftActivity::class.java,bundle)
        }
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_join_vip_success
    }
}
