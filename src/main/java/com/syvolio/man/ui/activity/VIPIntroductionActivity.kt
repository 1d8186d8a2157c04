/*
 * Presents the membership introduction, made of two web pages and a list from
 * VIPIntroductionPresenterImp, and runs the membership purchase. Tapping the buy area opens a
 * pay-type dialog, and the chosen channel is stored and sent with the order through
 * BuyVIPPresenterImp. When the order comes back, the "account" channel finishes at once by
 * refreshing user info and opening JoinVIPSuccessActivity. Any other channel requests payment info
 * through RequestPingAppPresenterImp and hands it to Pingpp, whose outcome comes back in
 * onActivityResult as a toast. A successful payment also reloads user info, which
 * loadUserInfoSuccess saves through UserInfoDaoManager.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pingplusplus.android.Pingpp
import com.syvolio.main.entity.HomeEntity
import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.R
import com.syvolio.man.contract.BuyVIPContract
import com.syvolio.man.contract.RequestPingAppContract
import com.syvolio.man.contract.UserInfoContract
import com.syvolio.man.contract.VIPIntroductionContract
import com.syvolio.man.contract.presenter.BuyVIPPresenterImp
import com.syvolio.man.contract.presenter.RequestPingAppPresenterImp
import com.syvolio.man.contract.presenter.UserInfoPresenterImp
import com.syvolio.man.contract.presenter.VIPIntroductionPresenterImp
import com.syvolio.man.dao.UserInfoDaoManager
import com.syvolio.man.dialog.SelectPayTypeDialog
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.HomeModelAdapter
import com.syvolio.man.utils.FormatDataUtils
import com.syvolio.man.utils.MLogUtils
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.MWebView

/**
 * 会员介绍页面
 */
class VIPIntroductionActivity :
    MBaseActivity<VIPIntroductionPresenterImp>(),
    VIPIntroductionContract.VIPIntroductionView,
    BuyVIPContract.BuyVIPView,
    RequestPingAppContract.RequestPingAppView,
    UserInfoContract.UserInfoView {

    /**
     * Backs the rv_comment list; its contents are replaced whenever the introduction data loads.
     */
    private var homeModelAdapter: HomeModelAdapter? = null
    /**
     * Created on the first buy tap and reused for later taps.
     */
    private var selectPayTypeDialog: SelectPayTypeDialog? = null
    private var buyVIPPresenter: BuyVIPPresenterImp? = null
    /**
     * Channel picked in the dialog. It is kept here because buyVIPSuccess gets only the order back
     * and must still know whether the "account" path was taken.
     */
    private var channel: String = ""
    /**
     * Id of the most recent order, passed to the success page on the "account" path.
     */
    private var orderID: String = ""
    private var requestPingAppPresenterImp: RequestPingAppPresenterImp? = null
    private var userInfoPresenter: UserInfoPresenterImp? = null

    override fun initView() {
        super.initView()

        // Only this presenter is reached through getPresenter(). The buy, payment-info and
        // user-info presenters are kept in fields and called directly.
        setPresenter(VIPIntroductionPresenterImp(this))

        buyVIPPresenter = BuyVIPPresenterImp(this)

        requestPingAppPresenterImp = RequestPingAppPresenterImp(this)

        homeModelAdapter = HomeModelAdapter(this)
        val rvComment: RecyclerView = findViewById(R.id.rv_comment)
        rvComment.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvComment.adapter = homeModelAdapter

        homeModelAdapter?.isUseInHome = false

        userInfoPresenter = UserInfoPresenterImp(this)


        // 获取屏幕尺寸
        val defaultDisplay = windowManager.defaultDisplay
        val point = Point()
        // getSize fills point with the display width in x and the height in y; only x is used, to
        // set the top web view's width.
        defaultDisplay.getSize(point)
        val x = point.x
        val y = point.y
        MLogUtils.i("MainActivity", "x = $x,y = $y")

        val topWebView: MWebView = findViewById(R.id.webview_top)
        val layoutParams: ViewGroup.LayoutParams = topWebView.layoutParams
        // The top page gets the full display width. With a wide viewport and overview mode the
        // page is scaled to fit that width, and textZoom 100 keeps text at 100%.
        layoutParams.width = x
        topWebView.layoutParams = layoutParams
        val webViewSettings: WebSettings = topWebView.settings
        webViewSettings.useWideViewPort = true
        webViewSettings.loadWithOverviewMode = true
        webViewSettings.textZoom = 100

        // The bottom page gets the same scaling settings but keeps the width from its layout.
        val bottomWebView: MWebView = findViewById(R.id.webView_bottom)
        val bottomSettings: WebSettings = bottomWebView.settings
        bottomSettings.useWideViewPort = true
        bottomSettings.loadWithOverviewMode = true
        bottomSettings.textZoom = 100
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ConstraintLayout>(R.id.cl_buy).setOnClickListener {
            // 支付
            showPayTypeDialog()
        }

        val topWebView: MWebView = findViewById(R.id.webview_top)
        // Only the top page gets MWebClient, so only its link taps are intercepted.
        topWebView.setMWebViewClient(MWebClient())

    }

    override fun initData() {
        super.initData()
        showLoading()
        findViewById<MWebView>(R.id.webview_top).loadUrl("http://service.example//html/platformMember/index.jsp")
        findViewById<MWebView>(R.id.webView_bottom).loadUrl("http://service.example//html/platformMemberBottom/index.html")
        // Both pages and the list are requested together, after the loading indicator is shown.
        getPresenter()?.loadVIPIntroductionData()
    }

    override fun loadVIPIntroductionDataSuccess(data: HomeEntity) {
        // replaceAll rather than appending, so the list shows only the latest response.
        homeModelAdapter?.replaceAll(data.vipIntroductionListData)
    }

    override fun getPageLayoutID(): Int = R.layout.activity_v_i_p_introduction


    private fun showPayTypeDialog() {
        if (selectPayTypeDialog == null) {
            selectPayTypeDialog = SelectPayTypeDialog(this)
        }
        selectPayTypeDialog?.showBalancePay = true
        // The listener is set again on every show and replaces the previous one.
        selectPayTypeDialog?.setDialogClickListener(object :IDialogClickCallback{
            override fun onPositive(msg: String?) {
                // A null or empty choice is ignored. Otherwise channel is stored before the order
                // is sent, because buyVIPSuccess reads it.
                if (msg != null && msg.isNotEmpty()) {
                    channel = msg
                    submitTeachingPlanOrder(msg)
                }
            }

            // Dismissing the dialog leaves the state unchanged.
            override fun onNegative(msg: String?) {}

        })
        selectPayTypeDialog?.show()
    }

    /**
     * 提交支付方案
     */
    private fun submitTeachingPlanOrder(payType: String) {

        val params = mutableMapOf<String, String>()
        // The amount and price fields both get the fixed value 268 as a string, and the channel is
        // the dialog's choice.
        params["platformMemberOrder.amount"] = 268.toString()
        params["platformMemberOrder.price"] = 268.toString()
        params["platformMemberOrder.channel"] = payType

        showLoading()
        buyVIPPresenter?.buyVIP(params)
    }

    /**
     * 加载ping信息
     */
    private fun loadPingRequestInfo(orderEntity: OrderEntity) {
        showLoading()
        val params = mutableMapOf<String, String>()
        params["orderNo"] = orderEntity.sn
        // The amount sent is the string product of 100 and the order amount, as computed by
        // FormatDataUtils.multiply.
        params["amount"] = FormatDataUtils.multiply(100.toString(), orderEntity.amount.toString())
        params["channel"] = orderEntity.channel
        // The order type matches the platformMemberOrder prefix used for the order fields. Subject
        // and body both use the order name.
        params["orderType"] = "platformMemberOrder"
        params["subject"] = orderEntity.name
        params["body"] = orderEntity.name

        requestPingAppPresenterImp?.loadPingRequestInfo(params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result of the Pingpp payment screen is handled here; other request codes reach
        // only the super call.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // The outcome is read from the "pay_result" extra. A missing intent, missing extras or
            // missing value is reported as a failure.
            val result = data?.extras?.getString("pay_result")
            if (result != null) {
                when (result) {
                    "success" -> {
                        // User info is reloaded so that loadUserInfoSuccess stores the copy
                        // returned after payment.
                        userInfoPresenter?.loadUserInfo()
                        ToastUtils.showButtomToast(this, getString(R.string.payment_success))
                    }
                    "fail" -> {
                        ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                    }
                    "cancel" -> {
                        ToastUtils.showButtomToast(this, getString(R.string.payment_cancel))
                    }
                    "invalid" -> {
                        ToastUtils.showButtomToast(this, getString(R.string.plug_in_not_installed))
                    }
                    "unknown" -> {
                        ToastUtils.showButtomToast(
                            this,
                            getString(R.string.payment_unknown_abnormal)
                        )
                    }
                    else -> {
                        ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                    }
                }
            } else {
                ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
            }
        }
    }

    override fun buyVIPSuccess(orderEntity: OrderEntity) {

        orderID = orderEntity.id

        // The "account" channel needs no external payment, so the flow ends here. Every other
        // channel goes on to fetch payment info for Pingpp.
        if (channel == "account") {
            userInfoPresenter?.loadUserInfo()
            val bundle = Bundle()
            bundle.putString("orderID", orderID)
            startNewActivity(JoinVIPSuccessActivity::class.java, bundle)
        } else {
            loadPingRequestInfo(orderEntity)
        }
    }

    override fun buyVIPFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun loadPingRequestInfoSuccess(info: String) {
        // The info string from the presenter goes to Pingpp.createPayment. Its result returns in
        // onActivityResult with Pingpp.REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(this, info)
    }

    override fun loadPingRequestInfoFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    /**
     * 跳转到h5页面
     */
    private fun toH5Activity(url: String) {
        val bundle = Bundle()
        // H5Activity receives an empty title and the page address under "url".
        bundle.putString("title", "")
        bundle.putString("url", url)
        startNewActivity(H5Activity::class.java, bundle)
    }

    inner class MWebClient : WebViewClient() {
        /**
         * This always returns true, so the top web view never navigates by itself. The three
         * platformmember: links open H5Activity, and any other link does nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            when (url) {
                "platformmember:knowTennisClass" -> {
                    toH5Activity("http://service.example//html/knowTennisClass/index.html")
                }
                "platformmember:guestIntroduce" -> {
                    toH5Activity("http://service.example//html/guestIntroduce/index.html")
                }
                "platformmember:memberGift" -> {
                    toH5Activity("http://service.example//html/memberGift/index.html")
                }
            }
            return true
        }
    }

    override fun loadUserInfoSuccess(userInfo: UserInfoBean) {
        // The returned user info is saved through UserInfoDaoManager.insertUserInfo.
        UserInfoDaoManager.insertUserInfo(this, userInfo)
    }

    override fun loadUserInfoFailed(msg: String) {

    }

    override fun loadVIPIntroductionFailed(msg: String) {

    }

}
