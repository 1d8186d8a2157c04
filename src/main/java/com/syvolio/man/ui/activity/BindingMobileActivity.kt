/*
 * Binds a phone number in two steps: a verification code is requested, then the number and code
 * are submitted. One presenter sends the code and is held in a field, while the binding presenter
 * is set as the page presenter. A successful send starts a java.util.Timer that ticks once a
 * second, counting the get-code button down from 60. time, timer and timerTask are shared between
 * that timer thread and the UI thread, and release resets all three. A successful binding stores
 * the number in shared preferences and closes the page.
 */
package com.syvolio.man.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.syvolio.man.R
import com.syvolio.man.contract.BindingMobileContract
import com.syvolio.man.contract.SendCodeContract
import com.syvolio.man.contract.presenter.BindingMobilePresenterImp
import com.syvolio.man.contract.presenter.SendCodePresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.VerifyUtils
import com.syvolio.man.utils.toast.ToastUtils

import java.util.Timer
import java.util.TimerTask

class BindingMobileActivity : MBaseActivity<BindingMobilePresenterImp>(), BindingMobileContract.BindingMobileView, SendCodeContract.SendCodeView {
    private var sendCodePresenter: SendCodePresenterImp? = null
    override fun getPageLayoutID(): Int {
        return R.layout.activity_binding_mobile
    }

    override fun initView() {
        super.initView()
        // Selected marks the button's ready state; it is cleared while the countdown runs and set
        // again when it ends.
        findViewById<TextView>(R.id.tv_get_code).isSelected = true
        sendCodePresenter = SendCodePresenterImp(this)
        setPresenter(BindingMobilePresenterImp(this))
        findViewById<ConstraintLayout>(R.id.ll_wx_hint).visibility=View.GONE

    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            // A number that fails VerifyUtils.isMobile does nothing, with no toast. Otherwise the
            // button is disabled until the send fails or the countdown finishes.
            if (VerifyUtils.isMobile(findViewById<EditText>(R.id.et_mobile).text.toString())) {
                showLoading()
                findViewById<TextView>(R.id.tv_get_code).isEnabled = false
                sendCodePresenter?.sendCode(findViewById<EditText>(R.id.et_mobile).text.toString(), "identity")
            }
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Save checks only that the fields are non-empty, not the mobile format.
            if (findViewById<EditText>(R.id.et_mobile).text.toString().isNullOrEmpty()) {
                ToastUtils.showButtomToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_code).text.toString().isNullOrEmpty()) {
                ToastUtils.showButtomToast(this, getString(R.string.input_code_please))
                return@setOnClickListener
            }
            var params = mutableMapOf<String, String>()
            showLoading()
            params["mobile"] = findViewById<EditText>(R.id.et_mobile).text.toString()
            params["code"] = findViewById<EditText>(R.id.et_code).text.toString()
            presenter?.bindingMobile(params)
        }
    }

    @Volatile
    private var time = 60
    private var timer: Timer? = null
    private var timerTask: MTimerTask? = null

    /**
     * Runs on the timer thread once a second and posts every view change to the button. The first
     * tick shows 60 and leaves 59. After 60 ticks time is 0, so the next tick releases the timer
     * and restores the button.
     */
    fun updateGetCodeView() {
        if (time > 0) {
            // Captured before the decrement so the posted runnable shows this tick's value even if
            // it runs later.
            val left = time
            findViewById<TextView>(R.id.tv_get_code).post({
                findViewById<TextView>(R.id.tv_get_code).text = String.format(resources.getString(R.string.code_send_again), left.toString())
            })
            time--
        } else {
            findViewById<TextView>(R.id.tv_get_code).post {
                release()
                findViewById<TextView>(R.id.tv_get_code).isSelected = true
                findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                findViewById<TextView>(R.id.tv_get_code).text = resources.getString(R.string.get_code)
            }


        }
    }

    /**
     * Cancels the task and the timer and resets the count to 60, so the next send starts a full
     * countdown. When both are null the safe calls skip cancel.
     */
    private fun release() {

        timerTask?.cancel()
        timer?.cancel()
        time = 60
        timerTask = null
        timer = null
    }

    /**
     * Stops the timer before destruction so no tick reaches a destroyed activity.
     */
    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    inner class MTimerTask : TimerTask() {
        override fun run() {
            updateGetCodeView()
        }
    }

    override fun sendCodeSuccess(msg: String) {
        timerTask = MTimerTask()
        timer = Timer()
        // First tick after 1000 ms, then every 1000 ms.
        timer?.schedule(timerTask, 1 * 1000.toLong(),1000  )
        findViewById<TextView>(R.id.tv_get_code).isSelected = false
    }

    override fun sendCodeFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
        // Re-enables the button so the user can retry; no countdown is started.
        findViewById<TextView>(R.id.tv_get_code).isEnabled = true
    }

    override fun bindingMobileSuccess() {
        // Saves the mobile field's current text under the key "phone".
        SharedPreferencesUtil.getInstance(this).putString("phone", findViewById<EditText>(R.id.et_mobile).text.toString())
        ToastUtils.showButtomToast(this, getString(R.string.binding_success))
        onBackPressed()
    }

    override fun bindingMobileFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

}
