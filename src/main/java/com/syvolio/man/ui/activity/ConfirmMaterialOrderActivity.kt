/*
 * Shows one material product order for confirmation and payment. The launch bundle supplies a
 * ProductBean and a VIP flag, and the user can change the quantity from 1 to 999, choose an
 * address, add a remark and pick a payment channel before submitting. The activity is the view for
 * three presenters: the address presenter picks the first address, the submit presenter creates
 * the order, and the Ping++ presenter returns a charge string that Pingpp.createPayment starts.
 * The picked address, the remark and the Ping++ payment result all come back through
 * onActivityResult, and a "success" result opens the success page. Orders paid by balance
 * ("account") skip Ping++ and go straight to success.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pingplusplus.android.Pingpp
import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.main.entity.bean.ProductBean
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
import com.syvolio.man.utils.StringUtils
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.NetImageView
import com.syvolio.man.widget.TitleView

import kotlin.math.abs

/**
 * 确认物料订单
 */
class ConfirmMaterialOrderActivity : MBaseActivity<SubmitOrderPresenterImp>(), SubmitOrderContract.SubmitOrderView,
    AddressListContract.AddressListView,RequestPingAppContract.RequestPingAppView{
    //数据
    private var materialBean: ProductBean? = null
    /**
     * Address used when submitting, set from the loaded list or from the picker result; while it
     * is null, submitOrder only shows a toast.
     */
    private var addressBean:AddressBean? = null
    /**
     * Created on the first tap of the pay type row and reused after that.
     */
    private var selectPayTypeDialog:SelectPayTypeDialog? = null
    private var addressListPresenter: AddressListPresenterImp? = null
    private var requestPingAppPresenterImp: RequestPingAppPresenterImp? = null

    /**
     * Channel sent with the order and later to Ping++; the dialog callback sets it to "alipay",
     * "wx" or "account", and it starts as Alipay.
     */
    private var payType="alipay"
    /**
     * Decides whether totalVIPPrice or totalOriginalPrice is shown and charged, and whether a
     * member discount is sent.
     */
    private var isVIPPrice = false

    override fun initView() {
        super.initView()
        // The submit presenter is registered with the base class and reached later as presenter;
        // the other two presenters are kept in fields.
        setPresenter(SubmitOrderPresenterImp(this))
        addressListPresenter = AddressListPresenterImp(this)
        requestPingAppPresenterImp = RequestPingAppPresenterImp(this)
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_confirm_material_order
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<RelativeLayout>(R.id.rl_pay_type).setOnClickListener {
            //弹出支付方式选择
            showPayTypeDialog()
        }
        //地址列表
        findViewById<TitleView>(R.id.title_view).setRightTextClickListener {
            startNewActivity(AddressListActivity::class.java)
        }
        //选择收货地址
        findViewById<ConstraintLayout>(R.id.cl_address).setOnClickListener {
            // The same constant is used as the request code and as the expected result code in
            // onActivityResult.
            startNewActivityForResult(AddressListActivity::class.java,AddressKey.selectAddressResultCode)
        }
        //减少数量
        findViewById<TextView>(R.id.tv_subtract_count).setOnClickListener {
            if (null!=materialBean){
                // The count never goes below 1; the field is still rewritten, but the watcher then
                // sees text equal to count and does nothing.
                if (materialBean!!.count>1){
                    materialBean!!.count -=1
                }
                findViewById<EditText>(R.id.et_count).setText(materialBean!!.count.toString())
                updateCount()
            }
        }
        //增加数量
        findViewById<TextView>(R.id.tv_add_count).setOnClickListener {
            if (null!=materialBean){
                // The 999 limit matches the clamp in the text watcher and the button state set in
                // updateCount.
                if (materialBean!!.count<999){
                    materialBean!!.count +=1
                }
                findViewById<EditText>(R.id.et_count).setText(materialBean!!.count.toString())
                updateCount()
            }
        }
        //订单备注
        findViewById<RelativeLayout>(R.id.rl_remark).setOnClickListener {
            startNewActivityForResult(OrderRemarkActivity::class.java,AddressKey.remarkResultCode)
        }

        findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
        }
        //数量
        findViewById<EditText>(R.id.et_count).addTextChangedListener(object : TextWatcher {
            // Empty text is ignored, so the count keeps its last value while the field is blank.
            override fun afterTextChanged(s: Editable?) {
               if (!TextUtils.isEmpty(s)){
                   // Comparing with the current count stops the loop when this code calls setText
                   // on the same field.
                   if (materialBean?.count.toString()!=s.toString()){
                       if (s.toString().toInt()>999){
                           // Input above 999 clamps the count to 999 before the field is rewritten
                           // with the max count string.
                           materialBean?.count = 999
                           findViewById<EditText>(R.id.et_count).setText(getString(R.string.order_max_count))
                       }else{
                           materialBean?.count = s.toString().toInt()
                           //去掉开头的0
                           if (s.toString().length>=2&&s.toString().indexOf(
                                   "0")==0){
                               findViewById<EditText>(R.id.et_count).setText(
                                       s.toString().substring(1,s.toString().length))
                           }
                       }
                       updateCount()
                   }
               }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //立即支付
        findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
            submitOrder()
        }
    }

    override fun initData() {
        super.initData()
        // getBundle comes from the base class; when it returns null, no product is shown and no
        // addresses are loaded.
        val bundle = getBundle()
        if (bundle != null) {
            materialBean = bundle.getSerializable("materialProductBean") as ProductBean?
            isVIPPrice = bundle.getBoolean("isVIPPrice")
            setData()
            // The loading started here is hidden in onComplete when the address request finishes.
            showLoading()
            addressListPresenter?.loadAddressList()
        }
    }

    private fun submitOrder(){
        // Form keys use the cityTennisProductOrder prefix. If there is no product, only
        // userAddressId is sent.
        val map = HashMap<String, String>()
        if (null!=addressBean){
            if (null!=materialBean){
                map["cityTennisProductOrder.name"] = materialBean!!.name
                map["cityTennisProductOrder.price"] = materialBean!!.price
                map["cityTennisProductOrder.num"] = materialBean!!.count.toString()
                // The amount follows the VIP flag. For example, with an original total of 100 and
                // a VIP total of 80, a VIP order sends 80 as the amount and 20 as
                // memberDiscountFee (the absolute difference); without VIP it sends 100 and "0".
                map["cityTennisProductOrder.amount"] = if (isVIPPrice) FormatDataUtils.formatTwoPoint(materialBean!!.totalVIPPrice) else
                    FormatDataUtils.formatTwoPoint(materialBean!!.totalOriginalPrice)
                map["cityTennisProductOrder.channel"] = payType
                map["cityTennisProductOrder.cityTennisProduct.id"] = materialBean!!.id
                val view = findViewById<TextView>(R.id.tv_remark_content)
                // The remark is read from the label that onActivityResult fills, not from a stored
                // field.
                map["cityTennisProductOrder.remark"] = view.text.toString()
                map["businessDiscontFee"] = "0"
                map["couponDiscountFee"] = "0"
                map["memberDiscountFee"] = if (isVIPPrice) FormatDataUtils.formatTwoPoint(
                    abs(materialBean!!.totalOriginalPrice-materialBean!!.totalVIPPrice)) else "0"
            }

            map["userAddressId"] = addressBean!!.id
        } else {
            ToastUtils.showButtomToast(this, "请选择收货地址")
            return
        }
        showLoading(getString(R.string.submit_order))
        presenter?.submitOrder("/city-tennis-product-order!saveOrder",map)
    }

    private fun showPayTypeDialog(){
        if (selectPayTypeDialog==null){
            selectPayTypeDialog = SelectPayTypeDialog(this)
        }
        // The listener is set again on every show. A message other than the three known channels
        // leaves payType and the row unchanged.
        selectPayTypeDialog?.setDialogClickListener(object : IDialogClickCallback{
            override fun onPositive(msg: String?) {
                when(msg){
                    "alipay"->{
                        payType = "alipay"
                        findViewById<TextView>(R.id.tv_pay_type).text = getString(R.string.alipay)
                        findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.mipmap.icon_ali_pay)
                    }
                    "wx"->{
                        payType = "wx"
                        findViewById<TextView>(R.id.tv_pay_type).text = getString(R.string.pay_by_wechat)
                        findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.mipmap.icon_pay_by_wechat)
                    }
                    "account"->{
                        payType = "account"
                        findViewById<TextView>(R.id.tv_pay_type).text = getString(R.string.pay_by_balance)
                        findViewById<ImageView>(R.id.iv_pay_type).setImageResource(R.mipmap.icon_balance_pay)
                    }
                }
            }
            override fun onNegative(msg: String?) {
            }
        })
        selectPayTypeDialog?.show()
    }
    /**
     * Draws the product once from the bundle data. Setting et_count here does not trigger
     * updateCount, because the text already equals the count, so the plus and minus button states
     * stay unset until the first change.
     */
    private fun setData(){
        if (null!=materialBean){
            findViewById<NetImageView>(R.id.iv_product).setTeachingPlanImg(materialBean!!.img)
            findViewById<TextView>(R.id.tv_product_title).text = materialBean!!.name
            findViewById<TextView>(R.id.tv_product_price).text = "￥${materialBean!!.price}"
            findViewById<EditText>(R.id.et_count).setText("${materialBean?.count}")
            // The unit label ends with "x", placed before the count field.
            findViewById<TextView>(R.id.tv_unit).text = "${materialBean!!.unit}x"
            findViewById<TextView>(R.id.tv_total_original_price).text = "￥${FormatDataUtils.formatTwoPoint(materialBean!!.totalOriginalPrice)}"
            val price = if (isVIPPrice) materialBean!!.totalVIPPrice else
                materialBean!!.totalOriginalPrice
            findViewById<TextView>(R.id.tv_pay_price).text = "￥${FormatDataUtils.formatTwoPoint(price)}"
        }
    }
    /**
     * Reads both totals again after the count changes and shows the VIP or original one as the pay
     * price. It marks each button selected while that direction can still move: minus above 1,
     * plus below 999.
     */
    private fun updateCount(){
        if (null!=materialBean){
            findViewById<TextView>(R.id.tv_total_original_price).text =
                "￥${FormatDataUtils.formatTwoPoint(materialBean!!.totalOriginalPrice)}"
            val price = if (isVIPPrice) materialBean!!.totalVIPPrice else
                materialBean!!.totalOriginalPrice
            findViewById<TextView>(R.id.tv_pay_price).text =
                "￥${FormatDataUtils.formatTwoPoint(price)}"
            findViewById<TextView>(R.id.tv_subtract_count).isSelected = materialBean!!.count>1
            findViewById<TextView>(R.id.tv_add_count).isSelected =
                materialBean!!.count<999
        }
    }
    override fun loadAddressListSuccess(addressList: List<AddressBean>) {
        // Starts with the first address and replaces it with the first one whose defaultState is
        // 1, if there is one.
        if (addressList.isNotEmpty()){
            addressBean = addressList[0]
            for (addressBeanTemp in addressList){
                if (addressBeanTemp.defaultState==1){
                    addressBean = addressBeanTemp
                    break
                }
            }
            setDefaultAddress(addressBean)
        }else{
            // An empty list clears the address, so the next submit shows the toast asking for an
            // address.
            addressBean = null
            findViewById<TextView>(R.id.tv_location).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user).visibility = View.GONE
        }
    }

    override fun loadAddressListFailed(msg: String) {
    }
    /**
     * Also used for the picker result; a null address clears the field but leaves the views as
     * they were.
     */
    private fun setDefaultAddress(address: AddressBean?){
        addressBean = address
        if (addressBean!=null){
            findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_location).text = addressBean!!.cityName
            findViewById<TextView>(R.id.tv_address).text =
                addressBean!!.address
            findViewById<TextView>(R.id.tv_user).text = "${addressBean!!.contactName}  ${
                addressBean!!.contactPhone}"
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the address picker, then the remark page, then Ping++, each matched by its
        // request code.
        if (requestCode==AddressKey.selectAddressResultCode&&resultCode==AddressKey.selectAddressResultCode){
            val b = data?.extras
            // The picked address arrives under the "addressObj" extra.
            val addressBean = b?.getSerializable("addressObj") as AddressBean
            setDefaultAddress(addressBean)
        }else if (requestCode==AddressKey.remarkResultCode&&resultCode==AddressKey.remarkResultCode){
            var remarkStr: String? = null
            val b = data?.extras
            if (null!=b){
                // A missing remark extra becomes "" here; with no extras at all, null goes to
                // StringUtils.formatNull.
                remarkStr = b.getString("remark","")
            }
            findViewById<TextView>(R.id.tv_remark_content).text = StringUtils.formatNull(remarkStr)
        }else if (requestCode==Pingpp.REQUEST_CODE_PAYMENT){
            var result: String? = null
            if (data!=null){
                val b = data.extras
                if (null!=b){
                     result = b.getString("pay_result")
                }
            }
            // No intent, no extras or no "pay_result" is shown as a payment failure.
            if (result!=null){
                when(result){
                    "success"->{
                        //成功
                        toSuccessActivity()
                    }
                    "fail"->{
                        //失败
                        ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                    }
                    "cancel"->{
                        //取消
                        ToastUtils.showButtomToast(this, getString(R.string.payment_cancel))
                    }
                    "invalid"->{
                        //未安装或打开相应插件
                        ToastUtils.showButtomToast(this, getString(R.string.plug_in_not_installed))
                    }
                    "unknown"->{
                        //异常
                        ToastUtils.showButtomToast(this, getString(R.string.payment_unknown_abnormal))
                    }
                    else->{
                        //其他
                        ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                    }
                }
            }else{
                //失败
                ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
            }
        }
    }

    override fun onBackPressed() {
        // Only the address presenter is detached and cleared before the activity finishes.
        addressListPresenter?.detachView()
        addressListPresenter = null
        super.onBackPressed()
    }

    override fun loadPingRequestInfoFailed(msg: String) {
    }

    private fun loadPingRequestInfo(orderEntity: OrderEntity){
        showLoading()
        val map = HashMap<String,String>()
        // Uses the server's order number, channel and name from the created order rather than
        // values on this screen.
        map["orderNo"] = orderEntity.sn
        // The amount is multiplied by 100 through FormatDataUtils.multiply, so an order of 80
        // sends 100 times 80.
        map["amount"] = FormatDataUtils.multiply("100","${orderEntity.amount}")
        map["channel"] = orderEntity.channel
        map["orderType"] = "cityTennisProductOrder"
        map["subject"] = orderEntity.name
        map["body"] = orderEntity.name
        requestPingAppPresenterImp?.loadPingRequestInfo(map)
    }
    /**
     * Builds a share object from the product, opens the success page and then closes this activity
     * through onBackPressed.
     */
    private fun toSuccessActivity(){
        val shareTempObj = ShareEntity()

        if (null!=materialBean){
            shareTempObj.title = materialBean!!.name
            shareTempObj.description = materialBean!!.description
            // The share path puts the product id into the query string, for example id=42 gives
            // support-content?id=42.
            shareTempObj.path = String.format("/pages/support-content/support-content?id=%s", materialBean!!.id)
            shareTempObj.thumbData = materialBean!!.img
        }
        ToastUtils.showButtomToast(this, getString(R.string.payment_success))
        val bundle = Bundle()
        bundle.putSerializable("shareObj",shareTempObj)
        startNewActivity(SubmitOrderSuccessActivity::class.java,bundle)
        onBackPressed()
    }
    /**
     * Ping++ returns its result to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
     */
    override fun loadPingRequestInfoSuccess(info: String) {
        //调起支付
        Pingpp.createPayment(this, info)
    }
    override fun submitOrderSuccess(orderEntity: OrderEntity) {
        // Balance orders go straight to the success page; other channels first request a Ping++
        // charge for the created order.
        if (orderEntity.channel == "account"){
          toSuccessActivity()
        }else{
            //调用ping++支付
            loadPingRequestInfo(orderEntity)
        }
    }

    override fun submitOrderFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    /**
     * Runs after requests finish and hides whichever loading dialog was shown.
     */
    override fun onComplete() {
        super.onComplete()
        hideLoading()
    }
}
