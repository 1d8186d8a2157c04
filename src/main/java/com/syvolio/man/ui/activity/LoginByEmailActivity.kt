/*
 * Email login screen. It checks that the acceptance box is ticked and that both fields have text,
 * then sends a credential map to LoginPresenterImp. The presenter answers through loadLoginSuccess
 * or loadLoginFailed. The isReLogin flag read from the launch bundle decides whether a successful
 * login also opens MainActivity or only closes this screen. The entered email is saved under the
 * "phone" preference key, which LoginOutActivity reads to show the account.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.man.MApplication
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.contract.LogInContract
import com.syvolio.man.contract.presenter.LoginPresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.PasswordEditText

import java.util.HashMap

/**
 *     desc   : 使用邮箱登录的页面
 */
class LoginByEmailActivity : MBaseActivity<LoginPresenterImp>(), LogInContract.LoginView {

    override fun getPageLayoutID(): Int {
        return R.layout.activity_login_by_email
    }

    /**
     * Stays false unless the launch extras carry isReLogin = true; when true, loadLoginSuccess
     * skips starting MainActivity and only finishes.
     */
    var isReLogin = false

    override fun initView() {
        super.initView()
        val bundle = getBundle()
        if (bundle != null) {
            isReLogin = bundle.getBoolean("isReLogin", false)
        }

        presenter = LoginPresenterImp(this)

        val ivSelectAccept: ImageView = findViewById(R.id.iv_select_accept)
        // The acceptance box starts selected, and its selected state is the consent flag checked
        // by the login button handler below.
        ivSelectAccept.isSelected = true
        MApplication.getInstance().addActivity(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        // This button, despite its id, starts the email login, and only while the acceptance box
        // is selected; otherwise a toast is shown and nothing is sent.
        findViewById<TextView>(R.id.tv_to_login_by_wchat).setOnClickListener {
            val ivSelectAccept: ImageView = findViewById(R.id.iv_select_accept)
            if (!ivSelectAccept.isSelected) {
                ToastUtils.showButtomToast(this, getString(R.string.read_and_accept_privacy_protocol))
                return@setOnClickListener
            }
            toLoginByEmail()
        }
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "服务使用协议")
            bundle.putString("url", "http://api.app-server.example//html/singup/serviceAgreement.jsp")
            startNewActivity(H5Activity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "隐私协议")
            bundle.putString("url", "http://api.app-server.example//html/singup/userRule.jsp")
            startNewActivity(H5Activity::class.java, bundle)
        }
        findViewById<ImageView>(R.id.iv_select_accept).setOnClickListener {
            val ivSelectAccept: ImageView = findViewById(R.id.iv_select_accept)
            ivSelectAccept.isSelected = !ivSelectAccept.isSelected
        }
    }

    /**
     * 登录逻辑处理
     */
    private fun toLoginByEmail() {
        // isEmpty rejects only zero-length text, so a field holding just spaces passes and is sent
        // unchanged.
        if (findViewById<EditText>(R.id.et_email).text.toString().isEmpty()) {
            ToastUtils.showButtomToast(this, getString(R.string.input_email))
            return
        }
        if (findViewById<PasswordEditText>(R.id.et_password).text.toString().isEmpty()) {
            ToastUtils.showButtomToast(this, getString(R.string.input_password))
            return
        }
        showLoading()
        val map = HashMap<String, String>()
        map["type"] = "email"
        map["username"] = findViewById<EditText>(R.id.et_email).text.toString()
        map["password"] = findViewById<PasswordEditText>(R.id.et_password).text.toString()
        // Written before the request result arrives, under the "phone" key that LoginOutActivity
        // later masks and displays.
        SharedPreferencesUtil.getInstance(this).putString("phone", findViewById<EditText>(R.id.et_email).text.toString())
        presenter?.loadLogin(map)
    }

    /**
     * The presenter hands over the token, which is stored first so later screens can read it. With
     * isReLogin false, MainActivity is started with CLEAR_TOP. In both cases
     * SelectLoginTypeActivity.exit() runs and this screen finishes.
     */
    override fun loadLoginSuccess(token: String) {
        SharedPreferencesUtil.getInstance(this).putString("token", token)
        if (!isReLogin) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        SelectLoginTypeActivity.exit()
        finish()
    }

    /**
     * Shows the presenter's failure text as a bottom toast; the input fields keep their contents
     * for another attempt.
     */
    override fun loadLoginFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }
}
