/*
 * Collects a consignee, phone number and address for a gift order and submits them through
 * GetGiftPresenterImp. The presenter reports back through getGiftSuccess or getGiftFailed.
 * initView sets the presenter, initData reads the order id, and the get button checks the fields
 * before getGift builds the request map. On success a dialog's positive button clears back to
 * MainActivity with selectTab set to 2 and closes this screen.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.contract.GetGiftContract
import com.syvolio.man.contract.presenter.GetGiftPresenterImp
import com.syvolio.man.dialog.GetGiftSuccessDialog
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.toast.ToastUtils

import java.util.HashMap

class InputAddressGetGiftActivity : MBaseActivity<GetGiftPresenterImp>(),GetGiftContract.GetGiftView {

    /**
     * Stays "" when no bundle or key was passed, and is then sent unchanged as "id".
     */
    private var orderID = ""

    override fun initView() {
        super.initView()
        setPresenter(GetGiftPresenterImp(this))
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TextView>(R.id.tv_get).setOnClickListener {
            val consignee = findViewById<EditText>(R.id.et_consignee).text.toString()
            // Fields are trimmed and checked in order (consignee, phone, address), stopping at the
            // first blank one. For example, if both consignee and phone are blank, only the
            // consignee prompt appears.
            if (consignee.trim().isEmpty()){
                ToastUtils.showButtomToast(this,"请输入收货人")
                return@setOnClickListener
            }
            val phone = findViewById<EditText>(R.id.et_phone_num).text.toString()
            if (phone.trim().isEmpty()){
                ToastUtils.showButtomToast(this,"请输入手机号码")
                return@setOnClickListener
            }
            val address = findViewById<EditText>(R.id.et_address).text.toString()
            if (address.trim().isEmpty()){
                ToastUtils.showButtomToast(this,"请输入收货地址")
                return@setOnClickListener
            }
            getGift()
        }
    }

    override fun initData() {
        super.initData()
        val bundle = getBundle()
        if (bundle != null) {
            orderID = bundle.getString("orderID","")
        }
    }

    private fun getGift(){
        showLoading()
        val map = HashMap<String, String>()
        // Values are read again and trimmed here, so the request holds the same text that passed
        // the checks.
        map["id"] = orderID
        map["platformMemberOrder.consignee"] = findViewById<EditText>(R.id.et_consignee).text.toString().trim()
        map["platformMemberOrder.phone"] = findViewById<EditText>(R.id.et_phone_num).text.toString().trim()
        map["platformMemberOrder.address"] = findViewById<EditText>(R.id.et_address).text.toString().trim()
        // If getPresenter() returns null, no request is made.
        getPresenter()?.getGift(map)
    }

    private fun toMainActivity(){
        val bundle = Bundle()
        bundle.putInt("selectTab",2)
        val intent = Intent(this, MainActivity::class.java)
        //设置启动模式
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtras(bundle)
        startActivity(intent)
        // After MainActivity is started, this screen is closed as well.
        onBackPressed()
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_input_address_get_gift
    }

    override fun getGiftSuccess() {
        val getGiftDialog = GetGiftSuccessDialog(this)
        getGiftDialog.setDialogClickListener(object : IDialogClickCallback {
            override fun onPositive(msg: String) {
                getGiftDialog.dismiss()
                toMainActivity()
            }
            // A negative click takes no action here.
            override fun onNegative(msg: String) {

            }

        })
        getGiftDialog.show()
    }

    override fun getGiftFailed(msg: String) {
        // The form keeps its input, so the user can tap get again after the message.
        ToastUtils.showButtomToast(this,msg)
    }
}
