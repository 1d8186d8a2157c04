/*
 * Binds a WeChat sign-in to a mobile number. initData takes the WXUserInfoBean and the isReLogin
 * flag from the bundle. The user then requests an SMS code through SendCodePresenterImp and
 * submits the mobile, the code and the WeChat profile fields to LoginPresenterImp. A successful
 * send starts a java.util.Timer that calls updateGetCodeView once a second on its own thread; that
 * method posts button updates to the UI and, at zero, releases the timer and restores the button.
 * On login success the token is stored, MainActivity is opened unless this is a re-login, and the
 * activity finishes.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.view.View
import com.syvolio.main.entity.bean.WXUserInfoBean
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.contract.LogInContract
import com.syvolio.man.contract.SendCodeContract
import com.syvolio.man.contract.presenter.LoginPresenterImp
import com.syvolio.man.contract.presenter.SendCodePresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.VerifyUtils
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_binding_mobile.*
import java.util.Timer
import java.util.TimerTask

class WXRegisterRActivity :MBaseActivity<LoginPresenterImp>(),LogInContract.LoginView,SendCodeContract.SendCodeView{

    @Volatile
    private var time = 60

    private var wxUserInfoBean:WXUserInfoBean?=null

    private var timerTask: MTimerTask? =null

    private var timer:Timer? = null

    /**
     * When true, a successful login only closes screens and does not start MainActivity.
     */
    private var isReLogin = false

    private var sendCodePresenter: SendCodePresenterImp? = null

    override fun initView() {
        super.initView()
        // The button starts in its selected state. sendCodeSuccess clears that state while the
        // countdown runs.
        tv_get_code.isSelected = true
        sendCodePresenter = SendCodePresenterImp(this)
        setPresenter(LoginPresenterImp(this))
    }

    override fun initData() {
        super.initData()
        val bundle = bundle
        if(bundle != null){
            // The cast accepts null. If the bean is missing, tapping save passes validation but
            // then does nothing, because the let block is skipped.
            wxUserInfoBean = bundle.getSerializable("wxUserInfoObj") as WXUserInfoBean?
            isReLogin = bundle.getBoolean("isReLogin",false)
        }
    }

    override fun initViewListener() {
        super.initViewListener()
        tv_get_code.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val mobile = et_mobile.text.toString()
                // A number that fails VerifyUtils.isMobile is ignored without any message.
                if(VerifyUtils.isMobile(mobile)){
                    showLoading()
                    // The button stays disabled so repeated taps cannot send more codes. It is
                    // re-enabled when sending fails or the countdown ends.
                    tv_get_code.isEnabled = false
                    sendCodePresenter?.sendCode(et_mobile.text.toString(),"identity")
                }
            }
        })
        tv_save.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val length = et_mobile.text.toString().length
                // Only emptiness is checked here. The number's format is not validated on save.
                if(length ==0){
                    ToastUtils.showButtomToast(this@WXRegisterRActivity,"请输入正确的手机号")
                }else if(et_code.text.toString().isEmpty()){
                    ToastUtils.showButtomToast(this@WXRegisterRActivity,getString(R.string.input_code_please))
                }else{
                    wxUserInfoBean?.let {
                        showLoading()
                        val params = HashMap<String, String>()
                        params["mobile"] = et_mobile.text.toString()
                        params["code"] = et_code.text.toString()
                        params["type"] = "wx"
                        params["username"] = it.unionid
                        params["url"] = it.headimgurl
                        params["nickname"] = it.nickname
                        params["openId"] = it.openid
                        params["sex"] = it.sex.toString()
                        val messageID = SharedPreferencesUtil.getInstance(this@WXRegisterRActivity).getString("messageID", "")
                        params["user.clientId"] = messageID
                        params["user.deviceType"] = "android"
                        getPresenter()?.loadLogin(params)
                    }
                }
            }
        })
    }

    /**
     * This runs on the timer thread. time is copied into left before posting, so the posted text
     * shows this tick's value even though time is decremented right after. For example, the first
     * tick, at 1 s, shows 60 and leaves 59. Ticks 1 to 60 show 60 down to 1, and the 61st tick
     * sees 0 and restores the button.
     */
    fun updateGetCodeView() {
        if (time > 0) {
            val left = time
            tv_get_code.post(object :Runnable{
                override fun run() {
                    tv_get_code.text = String.format(resources.getString(R.string.code_send_again),left.toString())
                }
            })
            time--
        } else {
            // The reset is posted so that release and the view changes run on the main thread.
            tv_get_code.post(object :Runnable{
                override fun run() {
                    release()
                    tv_get_code.isSelected = true
                    tv_get_code.isEnabled = true
                    tv_get_code.text = resources.getString(R.string.get_code)
                }
            })
        }
    }

    /**
     * Cancels and drops the task and timer so the next successful send schedules fresh ones.
     */
    private fun release() {
        if (null != timerTask) {
            timerTask!!.cancel()
        }
        timer?.cancel()
        time = 60
        timerTask = null
        timer = null
    }

    override fun onDestroy() {
        // Cancelling here stops the timer thread from posting to views after the activity is
        // destroyed.
        release()
        super.onDestroy()
    }

    override fun sendCodeSuccess(msg: String) {
        // A fresh task and timer are created on each success, because a cancelled Timer cannot be
        // reused and a TimerTask can be scheduled only once. The first tick comes after 1000 ms
        // and then repeats every 1000 ms.
        timerTask = MTimerTask()
        timer = Timer()
        timer!!.schedule(timerTask!!, 1000, 1000)
        tv_get_code.isSelected = false
    }

    override fun sendCodeFailed(msg: String) {
        ToastUtils.showButtomToast(this,msg)
        // The button is re-enabled so the user can retry. No countdown was started.
        tv_get_code.isEnabled = true
    }

    override fun loadLoginSuccess(token:String) {
        SharedPreferencesUtil.getInstance(this).putString("token", token)
        if(!isReLogin){
            val intentMain = Intent(this, MainActivity::class.java)
            // CLEAR_TOP brings an existing MainActivity forward and removes the activities above
            // it.
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intentMain)
        }
        SelectLoginTypeActivity.exit()
        finish()
    }

    override fun loadLoginFailed(msg: String) {
        ToastUtils.showButtomToast(this,msg)
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_binding_mobile
    }

    inner class MTimerTask : TimerTask() {
        override fun run() {
            // This runs on the Timer's background thread, not the UI thread.
            updateGetCodeView()
        }
    }

}
