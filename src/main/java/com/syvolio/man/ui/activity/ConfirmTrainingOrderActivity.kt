/*
 * Confirms an order for one item of a training activity. The caller's bundle supplies the item and
 * the pricing mode, a default address is loaded, and the user picks a payment channel before
 * submitting. A successful submit either ends at once for balance payment or fetches a charge
 * string that is handed to the Ping++ SDK. Results come back through the presenter callbacks and
 * onActivityResult. The fields addressBean, payType, selectActivityPosition and isVIPPrice are set
 * by the screens and dialogs and read when the order is built.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pingplusplus.android.Pingpp
import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.TrainingEntity
import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.AddressKey
import com.syvolio.man.contract.AddressListContract
import com.syvolio.man.contract.RequestPingAppContract
import com.syvolio.man.contract.SubmitOrderContract
import com.syvolio.man.contract.presenter.AddressListPresenterImp
import com.syvolio.man.contract.presenter.RequestPingAppPresenterImp
import com.syvolio.man.contract.presenter.SubmitOrderPresenterImp
import com.syvolio.man.dialog.SelectPayTypeDialog
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.FormatDataUtils
import java.math.BigDecimal
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.NetImageView
import com.syvolio.man.widget.TitleView

/**
 * 确认训练营订单页面
 */
class ConfirmTrainingOrderActivity : MBaseActivity<SubmitOrderPresenterImp>(), SubmitOrderContract.SubmitOrderView, AddressListContract.AddressListView, RequestPingAppContract.RequestPingAppView {

    //选中活动的下标（-1代表未选择）
    var selectActivityPosition: Int = -1
    //选择支付方式的dialog
    private var selectPayTypeDialog: SelectPayTypeDialog? = null
    //传递过来的查看详情课程对象信息
    private var trainingEntity: TrainingEntity? = null
    //是否会员课程，true-表示会员课程，按照会员课程价格显示，false-表示普通课程
    private var isVIPPrice: Boolean = false
    //选择地址的Presenter
    private var addressListPresenter: AddressListPresenterImp? = null
    //获取ping++结算请求参数的Presenter
    private var requestPingAppPresenterImp: RequestPingAppPresenterImp? = null

    //支付方式，默认支付宝支付
    private var payType = "alipay"
    //选择的地址
    private var addressBean: AddressBean? = null

    /**
     * The layout is shared with the study-order screen, so every view id looked up below has to
     * exist in that layout.
     */
    override fun getPageLayoutID(): Int {
        return R.layout.activity_confirm_study_order
    }

    override fun initView() {
        super.initView()
        // The submit presenter goes into the inherited presenter field, and the other two are kept
        // in this class. Each one receives this activity as its view, so its results arrive in the
        // callback methods below.
        this.presenter = SubmitOrderPresenterImp(this)
        this.addressListPresenter = AddressListPresenterImp(this)
        this.requestPingAppPresenterImp = RequestPingAppPresenterImp(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<RelativeLayout>(R.id.rl_pay_type).setOnClickListener {
            showPayTypeDialog()
        }
        // Both entry points use the same code as the request code, and onActivityResult expects
        // that code back as the result code too.
        findViewById<TitleView>(R.id.title_view).setRightTextClickListener(View.OnClickListener {
            startNewActivityForResult(AddressListActivity::class.java, AddressKey.selectAddressResultCode)
        })
        findViewById<ConstraintLayout>(R.id.cl_address).setOnClickListener {
            startNewActivityForResult(AddressListActivity::class.java, AddressKey.selectAddressResultCode)
        }
        // Paying starts with submitting the order; no payment request is made until
        // submitOrderSuccess reports back.
        findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
            submitOrder()
        }
    }

    override fun initData() {
        super.initData()
        // Bundle.getInt returns 0 when the key is absent, so a missing position selects the first
        // item rather than -1.
        bundle?.let {
            trainingEntity = it.getSerializable("trainingObj") as TrainingEntity?
            isVIPPrice = it.getBoolean("isVIPPrice")
            selectActivityPosition = it.getInt("selectActivityPosition")
            setData()
        }
        //加载地址列表数据
        addressListPresenter?.loadAddressList()
    }

    //设置传递过来的商品信息
    private fun setData() {
        trainingEntity?.let {
            findViewById<NetImageView>(R.id.iv_product).setTeachingPlanImg(it.img)

            findViewById<TextView>(R.id.tv_product_title).text = it.title
        }
        // With -1, nothing is chosen and the price fields keep whatever the layout shows.
        if (selectActivityPosition != -1) {
            trainingEntity?.cityTennisActivityItemVos?.let {
                it[selectActivityPosition]?.let {
                    // The product price and the original total always show the regular price; only
                    // the amount to pay switches to memberPrice for VIP buyers.
                    findViewById<TextView>(R.id.tv_product_price).text = "￥${it.price}"
                    findViewById<TextView>(R.id.tv_total_original_price).text = "￥${it.price}"
                    findViewById<TextView>(R.id.tv_pay_price).text = if (isVIPPrice) "￥${it.memberPrice}" else "￥${it.price}"
                }
            }
        }
    }

    /**
     * 提交订单
     */
    private fun submitOrder() {
        // Without an address no request is sent; loadAddressListSuccess or an address-list result
        // is what sets it.
        if (addressBean == null) {
            ToastUtils.showButtomToast(this, "请选择地址")
            return
        }
        // If the entity, its item list or the selected item is null, only userAddressId is added
        // and the order is sent without item fields.
        val params = HashMap<String, String>()
        trainingEntity?.let {
            it.cityTennisActivityItemVos?.let {
                it[selectActivityPosition]?.let {
                    params["cityTennisActivityOrder.name"] = it.title
                    params["cityTennisActivityOrder.price"] = it.price
                    // The amount is what the buyer pays, while price stays the regular price, so
                    // the server receives both.
                    params["cityTennisActivityOrder.amount"] = if (isVIPPrice) it.memberPrice else it.price
                    params["cityTennisActivityOrder.num"] = "1"
                    params["cityTennisActivityOrder.channel"] = payType
                    params["cityTennisActivityOrder.cityTennisActivityItem.id"] = it.id
                    params["businessDiscontFee"] = "0"
                    params["couponDiscountFee"] = "0"
                    // The member discount is the regular price minus the member price. For
                    // example, "199.00" minus "159.00" gives "40.00", which then goes through
                    // removePoint. Non-VIP orders send "0".
                    params["memberDiscountFee"] = if (isVIPPrice) FormatDataUtils.removePoint(BigDecimal(it.price).subtract(BigDecimal(it.memberPrice)).toPlainString()) else "0"
                }
            }
        }
        // The non-null assertion holds because of the early return above.
        params["userAddressId"] = addressBean!!.id
        // The loading view is hidden in onComplete.
        showLoading(getString(R.string.submit_order))
        presenter?.submitOrder("/city-tennis-activity-order!saveOrder", params)
    }

    /**
     * 选择支付方式的dialog，如果dialog为null，就重新创建对象，设置选择后的回调并显示
     */
    private fun showPayTypeDialog() {
        // The dialog is created once and reused. The listener is set again on every show, which
        // replaces the previous one.
        if (selectPayTypeDialog == null) {
            selectPayTypeDialog = SelectPayTypeDialog(this)
        }
        selectPayTypeDialog?.setDialogClickListener(object : IDialogClickCallback {
            // Each message sets payType, which is sent as the order channel and later compared
            // with "account" in submitOrderSuccess. Any other message leaves the current channel
            // and its icon unchanged.
            override fun onPositive(msg: String?) {
                msg?.let {
                    when (msg) {
                        "account" -> {
                            payType = "account"
                            findViewById<TextView>(R.id.tv_pay_type).text = getString(R.string.pay_by_balance)
                            findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.mipmap.icon_balance_pay)
                        }
                        "wx" -> {
                            payType = "wx"
                            findViewById<TextView>(R.id.tv_pay_type).text = getString(R.string.pay_by_wechat)
                            findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.mipmap.icon_pay_by_wechat)
                        }
                        "alipay" -> {
                            payType = "alipay"
                            findViewById<TextView>(R.id.tv_pay_type).text = getString(R.string.alipay)
                            findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.mipmap.icon_ali_pay)
                        }
                    }
                }
            }

            // Cancelling keeps the previously chosen channel.
            override fun onNegative(msg: String?) {
            }
        })
        selectPayTypeDialog?.show()
    }

    override fun loadAddressListSuccess(addressList: List<AddressBean>) {
        // Only the first address with defaultState 1 is applied. If none is marked default,
        // addressBean stays null and submitting asks for an address.
        if (addressList.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user).visibility = View.VISIBLE
            for (addressBean in addressList) {
                if (addressBean.defaultState == 1) {
                    setDefaultAddress(addressBean)
                    break
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_location).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user).visibility = View.GONE
        }
    }

    /**
     * 设置选择的默认地址
     * @param addressBean
     */
    private fun setDefaultAddress(addressBean: AddressBean?) {
        // The value is stored even when it is null, which clears the selection but leaves the old
        // texts on screen.
        this.addressBean = addressBean
        addressBean?.let {
            findViewById<TextView>(R.id.tv_location).text = it.cityName
            findViewById<TextView>(R.id.tv_address).text = it.address
            findViewById<TextView>(R.id.tv_user).text = "${it.contactName}  ${it.contactPhone}"
        }
    }

    /**
     * A load failure leaves the current address and its texts as they are.
     */
    override fun loadAddressListFailed(msg: String) {
    }

    //处理地址选择和支付结果的回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chosen address is read from the "addressObj" extra.
        if (requestCode == AddressKey.selectAddressResultCode && resultCode == AddressKey.selectAddressResultCode) { //地址列表选中的地址信息
            setDefaultAddress(data?.extras?.getSerializable("addressObj") as AddressBean)
        } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) { //ping++支付结果
            // Ping++ reports its outcome as a string in the "pay_result" extra.
            val result = data?.extras?.getString("pay_result")
            if (result != null) {
                when (result) {
                    "success" -> {
                        ToastUtils.showButtomToast(this, getString(R.string.payment_success))
                        // The success page is opened, then onBackPressed closes this screen and
                        // also detaches the address presenter.
                        startNewActivity(SubmitOrderSuccessActivity::class.java)
                        onBackPressed()
                    }
                    "cancel" -> {
                        ToastUtils.showButtomToast(this, getString(R.string.payment_cancel))
                    }
                    "fail" -> {
                        ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                    }
                    "invalid" -> {
                        ToastUtils.showButtomToast(this, getString(R.string.plug_in_not_installed))
                    }
                    "unknown" -> {
                        ToastUtils.showButtomToast(this, getString(R.string.payment_unknown_abnormal))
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

    /**
     * 释放地址列表的Presenter
     */
    override fun onBackPressed() {
        // Only the address presenter is detached here. Clearing it to null makes a second call
        // skip this step.
        addressListPresenter?.let {
            it.detachView()
            addressListPresenter = null
        }
        super.onBackPressed()
    }

    private fun loadPingRequestInfo(entity: OrderEntity) {
        showLoading()
        val params = HashMap<String, String>()
        params["orderNo"] = entity.sn
        // The order amount is scaled by 100 so the charge is given in the smallest currency unit;
        // for example, 159.5 becomes 15950.
        val amount = FormatDataUtils.multiply("100", entity.amount.toString())
        params["amount"] = amount
        params["channel"] = entity.channel
        // This value matches the cityTennisActivityOrder prefix used in the submitted order
        // parameters.
        params["orderType"] = "cityTennisActivityOrder"
        // The order name serves as both the subject and the body of the charge.
        params["subject"] = entity.name
        params["body"] = entity.name

        requestPingAppPresenterImp?.loadPingRequestInfo(params)
    }

    /**
     * 加载ping++请求数据失败时的回调
     */
    override fun loadPingRequestInfoFailed(msg: String) {

    }

    //加载请求ping++数据接口成功时，返回的结果
    override fun loadPingRequestInfoSuccess(info: String) {
        // The charge string is handed to Ping++. Its outcome returns in onActivityResult under
        // Pingpp.REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(this, info)
    }

    override fun submitOrderSuccess(entity: OrderEntity) {
        // Balance payment is settled when the order is saved, so it goes straight to the success
        // page. Every other channel first needs a charge from loadPingRequestInfo.
        if (entity.channel == "account") {
            startActivity(Intent(this, SubmitOrderSuccessActivity::class.java))
            finish()
        } else {
            loadPingRequestInfo(entity)
        }
    }

    override fun submitOrderFailed(msg: String) {
        // The server's message is shown as it is, and the user stays on this page to retry.
        ToastUtils.showButtomToast(this, msg)
    }

    override fun onComplete() {
        super.onComplete()
        // This hides the loading view shown by submitOrder and loadPingRequestInfo.
        hideLoading()
    }
}
