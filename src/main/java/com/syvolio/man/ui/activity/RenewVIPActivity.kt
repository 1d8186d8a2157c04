/*
 * Runs the paid membership renewal: it shows a membership web page, lets the user pick a payment
 * channel, creates an order on the server, fetches a Ping++ charge for that order and hands it to
 * the Ping++ SDK. Control moves in a fixed chain: tv_renew tap, dialog choice, submitBuyVIPOrder,
 * buyVIPSuccess, loadPingRequestInfo, loadPingRequestInfoSuccess, Pingpp.createPayment, then
 * onActivityResult. Each step starts only from the previous step's success callback. A failure at
 * any step ends the chain with a toast.
 */
package com.syvolio.man.ui.activity

import android.content.Intent

import com.pingplusplus.android.Pingpp
import com.syvolio.main.entity.OrderEntity
import com.syvolio.man.R
import com.syvolio.man.contract.BuyVIPContract
import com.syvolio.man.contract.RequestPingAppContract
import com.syvolio.man.contract.presenter.BuyVIPPresenterImp
import com.syvolio.man.contract.presenter.RequestPingAppPresenterImp
import com.syvolio.man.dialog.SelectPayTypeDialog
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.FormatDataUtils
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_renew_v_i_p.*

class RenewVIPActivity : MBaseActivity<BuyVIPPresenterImp>(), BuyVIPContract.BuyVIPView,
    RequestPingAppContract.RequestPingAppView {
    override fun getPageLayoutID(): Int = R.layout.activity_renew_v_i_p

    // Created on the first tap and reused afterwards, so its settings and listener are reapplied
    // before every show.
    private var selectPayTypeDialog: SelectPayTypeDialog? = null
    // Handles the second network step, fetching the charge, while the inherited presenter handles
    // order creation.
    private var requestPingAppPresenterImp: RequestPingAppPresenterImp? = null
    override fun initView() {
        super.initView()
        // Both presenters take this activity as their view, so their success and failure callbacks
        // land in the overrides below.
        presenter = BuyVIPPresenterImp(this)
        requestPingAppPresenterImp = RequestPingAppPresenterImp(this)
        iv_back.setOnClickListener { onBackPressed() }

    }

    override fun initViewListener() {
        super.initViewListener()
        tv_renew.setOnClickListener {
            showPayTypeDialog()
        }
    }

    override fun initData() {
        super.initData()
        // The stored token is put into the page's id query parameter. When no token is stored, the
        // empty default is sent.
        webview.loadUrl(String.format("https://api.tennis.example//html/platformMember/index2.jsp?id=%s",SharedPreferencesUtil.getInstance(this).getString("token","")))
    }

    private fun showPayTypeDialog() {
        if (selectPayTypeDialog == null) selectPayTypeDialog = SelectPayTypeDialog(this)
        selectPayTypeDialog?.showBalancePay = false;
        // The listener is replaced on every show, so only the latest callback receives the
        // dialog's choice.
        selectPayTypeDialog?.setDialogClickListener(object : IDialogClickCallback {
            override fun onPositive(msg: String?) { //微信还是支付宝支付
                // The dialog returns the chosen channel. A null or empty value sends no order.
                if (!msg.isNullOrEmpty()) submitBuyVIPOrder(msg)
            }

            override fun onNegative(msg: String?) {}
        })
        selectPayTypeDialog?.show()
    }

    private fun submitBuyVIPOrder(payType: String) {
        val params: MutableMap<String, String> = HashMap()
        // Amount and price are both sent as the same fixed string. Only the channel varies between
        // orders.
        params["platformMemberOrder.amount"] = "188"
        params["platformMemberOrder.price"] = "188"
        params["platformMemberOrder.channel"] = payType //Ping++
        showLoading()
        presenter?.buyVIP(params)
    }

    private fun loadPingRequestInfo(orderEntity: OrderEntity) {
        showLoading()
        val params: MutableMap<String, String> = HashMap()
        params["orderNo"] = orderEntity.sn
        // Passes the order's amount and "100" to FormatDataUtils.multiply rather than sending the
        // amount unchanged. Channel, number and name all come from the server's order, not from
        // local values.
        params["amount"] = FormatDataUtils.multiply("100", orderEntity.amount.toString())
        params["channel"] = orderEntity.channel
        params["orderType"] = "platformMemberOrder"
        params["subject"] = orderEntity.name
        params["body"] = orderEntity.name
        requestPingAppPresenterImp?.loadPingRequestInfo(params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Ping++ payment request code is handled. Other results go to the superclass
        // alone.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            var result: String? = null
            if (data != null) result = data.extras?.getString("pay_result")
            /**
             * 处理返回值
             * "success" - 支付成功
             * "fail"    - 支付失败
             * "cancel"  - 取消支付
             * "invalid" - 支付插件未安装
             * "unknown" - app进程异常
             */
            if (null != result) {
                if ("success" == result) {
                    ToastUtils.showButtomToast(this, getString(R.string.payment_success))
                } else if ("cancel" == result) {
                    ToastUtils.showButtomToast(this, getString(R.string.payment_cancel))
                } else if ("unknown" == result) {
                    ToastUtils.showButtomToast(this, getString(R.string.payment_unknown_abnormal))
                } else if ("fail" == result) {
                    ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                } else if ("invalid" == result) {
                    ToastUtils.showButtomToast(this, getString(R.string.plug_in_not_installed))
                } else {
                    // An unrecognised result string gets the same failure toast as "fail".
                    ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                }
            } else {
                // A missing Intent or a missing pay_result extra is also reported as a failed
                // payment.
                ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
            }
        }
    }

    override fun buyVIPSuccess(orderEntity: OrderEntity) {
        // Order creation succeeded, so the charge request is built from the returned order.
        loadPingRequestInfo(orderEntity)
    }

    override fun buyVIPFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun loadPingRequestInfoSuccess(info: String) {
        // Launches the SDK's payment flow with the charge string. Its outcome arrives later in
        // onActivityResult.
        Pingpp.createPayment(this, info)
    }

    override fun loadPingRequestInfoFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }
}
