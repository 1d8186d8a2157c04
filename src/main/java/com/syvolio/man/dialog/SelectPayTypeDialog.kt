/*
 * Shows a bottom-anchored sheet where the user picks one of three payment methods and confirms the
 * choice. Each row's listener marks its own icon selected, clears the other two and stores a code
 * in payType. The confirm button dismisses the dialog and passes that code to clickCallback.
 * Everything looks views up in the inflated content, so initView must run from the init block
 * before any listener or showBalancePay is used.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.minterface.IDialogClickCallback

/**
 * 选择支付方式
 */
class SelectPayTypeDialog(context: Activity) : MBaseDialog(context) {

    /**
     * Runs before payType's initializer, because Kotlin runs initializers in declaration order;
     * this is harmless since listeners only fire on later clicks.
     */
    init {
        initView()
    }

    /**
     * Holds "wx", "alipay" or "account" after a row is tapped; if the user confirms without
     * choosing, onPositive receives the empty string.
     */
    var payType = ""

    override fun initView() {
        super.initView()
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_pay_type, null)
        setContentView(view)
        initViewListener()
        val window = window
        if (window != null) {
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            lp.width = mContext.resources.displayMetrics.widthPixels
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.BottomDialog_Animation)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    /**
     * The initial true is written straight to the backing field without calling the setter, so the
     * balance row keeps its layout visibility until this is assigned.
     */
    var showBalancePay = true
        set(isShow) {
            field = isShow
            findViewById<LinearLayout>(R.id.ll_pay_by_balance).visibility = if (isShow) View.VISIBLE else View.GONE
        }

    private fun initViewListener() {
        findViewById<LinearLayout>(R.id.ll_pay_by_wechat).setOnClickListener {
            findViewById<ImageView>(R.id.iv_pay_by_wechat).isSelected = true
            findViewById<ImageView>(R.id.iv_pay_by_ali).isSelected = false
            findViewById<ImageView>(R.id.iv_pay_by_balance).isSelected = false
            payType = "wx"
        }

        findViewById<LinearLayout>(R.id.ll_pay_by_ali).setOnClickListener {
            findViewById<ImageView>(R.id.iv_pay_by_wechat).isSelected = false
            findViewById<ImageView>(R.id.iv_pay_by_ali).isSelected = true
            findViewById<ImageView>(R.id.iv_pay_by_balance).isSelected = false
            payType = "alipay"
        }

        findViewById<LinearLayout>(R.id.ll_pay_by_balance).setOnClickListener {
            findViewById<ImageView>(R.id.iv_pay_by_wechat).isSelected = false
            findViewById<ImageView>(R.id.iv_pay_by_ali).isSelected = false
            findViewById<ImageView>(R.id.iv_pay_by_balance).isSelected = true
            payType = "account"
        }

        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            val callback: IDialogClickCallback? = clickCallback
            if (callback != null) {
                callback.onPositive(payType)
            }
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

}
