/*
 * Turns a WeChat login into a chain of presenter callbacks, each of which starts the next request.
 * A token from the server check is saved and either opens MainActivity or, on re-login, just
 * closes this screen. A failure with a server code sends the saved user info to the bind screen. A
 * static weak reference lets exit close this chooser from another screen.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.syvolio.main.entity.bean.WXAuthorizationCodeBean
import com.syvolio.main.entity.bean.WXUserInfoBean
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.contract.LoginByWXContract
import com.syvolio.man.contract.WXAuthContract
import com.syvolio.man.contract.presenter.LoginByWXPresenterImp
import com.syvolio.man.contract.presenter.WXAuthorizationPresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.toast.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * Login-type chooser: email login, or WeChat (auth code from WXEntryActivity via EventBus, then
 * access token, user info and /login!checkThirdParty by unionid).
 */
class SelectLoginTypeActivity : MBaseActivity<WXAuthorizationPresenterImp>(),
    WXAuthContract.WXAuthView, LoginByWXContract.LoginByWXView {

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        private const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"
        /**
         * The reference is weak, so the static field does not keep a finished activity alive, and
         * it points at the newest instance.
         */
        private var current: WeakReference<SelectLoginTypeActivity>? = null

        /** Closes the chooser once a login screen has logged in. */
        fun exit() {
            current?.get()?.finish()
            // Cleared after finishing, so a second exit call does nothing.
            current = null
        }
    }

    private var isReLogin = false
    private var api: IWXAPI? = null
    private var loginByWXPresenter: LoginByWXPresenterImp? = null
    private var wxUserInfoBean: WXUserInfoBean? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_select_login_type
    }

    override fun initView() {
        super.initView()
        current = WeakReference(this)
        // Forwarded to the email and bind screens. When true, a WeChat login closes this screen
        // instead of opening MainActivity.
        isReLogin = getBundle()?.getBoolean("isReLogin", false) ?: false
        presenter = WXAuthorizationPresenterImp(this)
        loginByWXPresenter = LoginByWXPresenterImp(this)
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false)
        api?.registerApp(WX_APP_ID)
        // Registered in initView and unregistered in onDestroy, so auth codes are only handled
        // while this screen exists.
        EventBus.getDefault().register(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TextView>(R.id.tv_login_by_email).setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isReLogin", isReLogin)
            startNewActivity(LoginByEmailActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tv_login_by_wechat).setOnClickListener {
            // A null api also counts as not installed, because only a value of true passes the
            // check.
            if (api?.isWXAppInstalled != true) {
                ToastUtils.showButtomToast(this, getString(R.string.base_wechat_not_installed))
                return@setOnClickListener
            }
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The state string goes out with the auth request, and WeChat returns it with the
            // result.
            req.state = "tennis_man_login"
            api?.sendReq(req)
        }
    }

    /** The auth code WXEntryActivity posts. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXAuthCode(code: String) {
        // Loading is shown here and again before the server check, and the two failure handlers
        // below hide it.
        showLoading()
        val params = HashMap<String, String>()
        params["appid"] = WX_APP_ID
        params["secret"] = WX_APP_SECRET
        params["code"] = code
        // These four fields make up the OAuth2 authorization-code exchange.
        params["grant_type"] = "authorization_code"
        presenter?.authorizationCode(params)
    }

    override fun authorizationCodeSuccess(authorizationCodeBean: WXAuthorizationCodeBean) {
        val params = HashMap<String, String>()
        // A missing token or openid is sent as an empty string instead of stopping the chain.
        params["access_token"] = authorizationCodeBean.access_token ?: ""
        params["openid"] = authorizationCodeBean.openid ?: ""
        presenter?.loadUserInfo(params)
    }

    override fun authorizationCodeFailed(msg: String) {
        hideLoading()
        ToastUtils.showButtomToast(this, msg)
    }

    override fun loadUserInfoSuccess(wxUserInfoBean: WXUserInfoBean) {
        // Kept so that a failed server check can pass the profile on to the bind screen.
        this.wxUserInfoBean = wxUserInfoBean
        showLoading()
        // An absent unionid is checked as an empty string.
        loginByWXPresenter?.loginByWX(wxUserInfoBean.unionid ?: "")
    }

    override fun loadUserInfoFailed(msg: String) {
        hideLoading()
        ToastUtils.showButtomToast(this, msg)
    }

    override fun loginByWXSuccess(token: String) {
        // The token is saved before navigating, so later screens see the user as logged in and the
        // Retrofit interceptor adds it to each request.
        SharedPreferencesUtil.getInstance(this).putString("token", token)
        if (!isReLogin) {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP brings an existing MainActivity to the front and drops the screens above
            // it in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        finish()
    }

    /** A server code means the WeChat account is not bound yet: go bind a mobile. "" is a network error. */
    override fun loginByWXFailed(code: String, msg: String) {
        // An empty code marks a transport error, so only a toast is shown and the user stays on
        // this screen.
        if (code.isEmpty()) {
            ToastUtils.showButtomToast(this, msg)
            return
        }
        val bundle = Bundle()
        bundle.putSerializable("wxUserInfoObj", wxUserInfoBean)
        bundle.putBoolean("isReLogin", isReLogin)
        // This screen is not finished here, which leaves it for exit to close later.
        startNewActivity(WXRegisterRActivity::class.java, bundle)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        loginByWXPresenter?.detachView()
        // Clears the reference only if it still points here, so a newer instance's registration
        // survives.
        if (current?.get() == this) current = null
        super.onDestroy()
    }
}
