/*
 * Collects a free-text remark and hands it back to the calling activity as a result. Tapping the
 * save text ends the screen; there is no presenter logic.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.AddressKey
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity

/**
 * @desc：填写备注
 */
class OrderRemarkActivity : MBaseActivity<BasePresenter<BaseView>>() {

    override fun initView() {
        super.initView()
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TextView>(R.id.tv_save_remark).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent()
                val bundle = Bundle()
                // The String goes in as a Serializable under "remark"; the caller must read that
                // same key.
                bundle.putSerializable("remark", findViewById<EditText>(R.id.et_remark).text.toString())
                intent.putExtras(bundle)
                // A custom result code is sent rather than RESULT_OK, so the caller has to check
                // for AddressKey.remarkResultCode.
                setResult(AddressKey.remarkResultCode, intent)
                finish()
            }

        })
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_order_remark
    }

}
