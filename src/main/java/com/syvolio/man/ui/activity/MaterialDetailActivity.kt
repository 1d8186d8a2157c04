/*
 * Shows the detail page of one study material pack and drives its purchase. On start, three
 * requests go out: the pack detail, more materials and more teaching plans. Each answer, success
 * or failure, bumps a shared counter, and the third answer adds the extra list sections. The
 * pack's uesrMenuType sets the purchase button text and what a tap on it does. A purchase runs
 * from the pay-type dialog to order submission, then to a payment-info request and the Pingpp
 * payment screen, whose result comes back in onActivityResult.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pingplusplus.android.Pingpp
import com.syvolio.main.entity.MaterialDetailEntity
import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.VideoEntity
import com.syvolio.man.R
import com.syvolio.man.contract.MaterialDetailContract
import com.syvolio.man.contract.MoreMaterialContract
import com.syvolio.man.contract.MoreTeachingPlanContract
import com.syvolio.man.contract.RequestPingAppContract
import com.syvolio.man.contract.SubmitOrderContract
import com.syvolio.man.contract.presenter.MaterialDetailPresenterImp
import com.syvolio.man.contract.presenter.MoreMaterialPresenterImp
import com.syvolio.man.contract.presenter.MoreTeachingPlanPresenterImp
import com.syvolio.man.contract.presenter.RequestPingAppPresenterImp
import com.syvolio.man.contract.presenter.SubmitOrderPresenterImp
import com.syvolio.man.dialog.SelectPayTypeDialog
import com.syvolio.man.dialog.TeachingPlanIntroductionDialog
import com.syvolio.man.dialog.popview.PopShareTypeSelectView
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.MaterialDetailAdapter
import com.syvolio.man.utils.FormatDataUtils
import com.syvolio.man.utils.MLogUtils
import com.syvolio.man.utils.WxShareUtils
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_material_detail.*

/**
 * 资料详情
 */
class MaterialDetailActivity : MBaseActivity<MaterialDetailPresenterImp>(),
    MaterialDetailContract.MaterialDetailView, MoreMaterialContract.MoreMaterialView,
    SubmitOrderContract.SubmitOrderView, MoreTeachingPlanContract.MoreTeachingPlanView,
    RequestPingAppContract.RequestPingAppView {

    // Turns a submitted order into payment data; its success callback launches the Pingpp payment
    // screen.
    private var requestPingAppPresenterImp: RequestPingAppPresenterImp? = null

    // Submits the pack order; on success the activity immediately asks requestPingAppPresenterImp
    // for payment data.
    private var submitPlanOrMaterialPresenter: SubmitOrderPresenterImp? = null

    private var moreTeachingPlanPresenter: MoreTeachingPlanPresenterImp? = null

    // More teaching plans from loadMoreTeachingPlanSuccess; stays null on failure, so
    // checkShowData skips that section.
    private var teachingPlanDetailEntities: List<TeachingPlanDetailEntity>? = null

    private var moreMaterialPresenter: MoreMaterialPresenterImp? = null

    // More materials from loadMoreMaterialSuccess; stays null on failure, so checkShowData skips
    // that section.
    private var materialEntities: List<TeachingPlanDetailEntity>? = null

    // Read from the "teachingPlanID" bundle key and reused to reload the detail after a successful
    // payment.
    private var materialID: String? = null

    // Counts answered requests, successes and failures alike; checkShowData adds the sections only
    // when it equals exactly 3.
    private var loadStatus: Int = 0

    // Created on first use in showShareView and reused afterwards.
    private var shareTypeSelectView: PopShareTypeSelectView? = null

    private var selectPayTypeDialog: SelectPayTypeDialog? = null

    // Video list taken from the loaded detail; checkShowData shows it as the first extra section.
    private var videoEntities: List<VideoEntity>? = null

    private var materialDetailAdapter: MaterialDetailAdapter? = null


    override fun initView() {
        super.initView()
        // The adapter and all presenters are created here, so they must exist before
        // initViewListener and initData reach them through the nullable fields.
        setPresenter(MaterialDetailPresenterImp(this))
        moreMaterialPresenter = MoreMaterialPresenterImp(this)
        moreTeachingPlanPresenter = MoreTeachingPlanPresenterImp(this)
        submitPlanOrMaterialPresenter = SubmitOrderPresenterImp(this)
        requestPingAppPresenterImp = RequestPingAppPresenterImp(this)
        materialDetailAdapter = MaterialDetailAdapter(this)
        rv_material_detail.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_material_detail.adapter = materialDetailAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        materialDetailAdapter?.materialDetailHeadClickListener = object :
            MaterialDetailAdapter.MaterialDetailHeadClickListener {
            override fun showIntroduction() {
                val dialog = TeachingPlanIntroductionDialog(this@MaterialDetailActivity)
                // Reads the detail cached in the presenter; before the detail loads, the content
                // passed is null.
                dialog.setContent(getPresenter()?.getMaterialDetailData()?.content)
                dialog.show()
            }

            override fun share() {
                showShareView()
            }

        }

        // Each video item opens VideoDetailActivity with its id and type in the bundle.
        materialDetailAdapter?.clickVideoItem = { videoID: String, type: String ->
            val bundle = Bundle()
            bundle.putString("videoID", videoID)
            bundle.putString("type", type)
            startNewActivity(VideoDetailActivity::class.java, bundle)
        }

        tv_vip_price.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps do nothing until the detail has loaded. The action mirrors the label chosen
                // in setMaterialData: types 1 to 4 open the VIP introduction, 5 to 7 open renewal,
                // and 8 pays the member price. Any other type is ignored.
                getPresenter()?.getMaterialDetailData()?.let {
                    when (it.uesrMenuType) {
                        1, 2, 3, 4 -> {
                            startNewActivity(VIPIntroductionActivity::class.java)
                        }
                        5, 6, 7 -> {
                            startNewActivity(RenewVIPActivity::class.java)
                        }
                        8 -> {
                            showPayTypeDialog(it.memberPrice)
                        }
                    }
                }
            }
        })

        tv_original_price.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getPresenter()?.getMaterialDetailData()?.let {
                    // This button is visible only for type 3, where it pays the original price
                    // instead of the member price.
                    showPayTypeDialog(it.price)
                }
            }
        })

        ll_user.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity,
                // which receives tab index 2 in its extras.
                bundle.putInt("selectTab", 2)
                val intent =
                    Intent(this@MaterialDetailActivity, com.syvolio.man.MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtras(bundle)
                this@MaterialDetailActivity.startActivity(intent)
            }
        })

        ll_consult.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:" + "13000000000")
                intent.data = data
                this@MaterialDetailActivity.startActivity(intent)
            }
        })

        ll_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showShareView()
            }
        })

    }

    override fun initData() {
        super.initData()
        showLoading()
        // getString with a default of "" makes materialID non-null whenever a bundle exists.
        // Without a bundle, no detail request is sent, only two answers arrive, and the counter
        // stops at 2.
        getBundle()?.let {
            materialID = it.getString("teachingPlanID", "")
            showLoading()
            if (materialID != null) {
                getPresenter()?.loadMaterialDetail(materialID!!)
            }
        }
        // These two requests do not depend on the detail, so they are sent whether or not a bundle
        // was passed.
        moreMaterialPresenter?.loadMoreMaterial()
        moreTeachingPlanPresenter?.loadMoreTeachingPlan()
    }


    private fun showShareView() {
        if (shareTypeSelectView == null) {
            // The lambda's argument is the share scene chosen in the popup. Sharing is skipped
            // while the presenter holds no detail, even though the shared fields below do not use
            // that detail.
            shareTypeSelectView = PopShareTypeSelectView(this) {
                if (getPresenter() == null || getPresenter()?.getMaterialDetailData() == null) {
                    return@PopShareTypeSelectView
                }

                val shareEntity = ShareEntity()
                shareEntity.title = getString(R.string.share_teaching_plan_title)
                shareEntity.description = getString(R.string.share_teaching_plan_descripation)
                shareEntity.localSource = R.mipmap.icon_share_teaching_plan
                shareEntity.webpageUrl =  "http://share.example/join/member/people"
                shareEntity.scene = it
                // Marks the share as a mini program one for WxShareUtils.startToShareMiniProgram.
                shareEntity.shareType = 3
                WxShareUtils.startToShareMiniProgram(this, shareEntity)
            }
        }
        shareTypeSelectView?.show()
    }


    private fun setMaterialData(materialDetailData: TeachingPlanDetailEntity) {
        // Types 1 and 4 show the same label, and 5 to 7 share the renewal label. Only type 3 shows
        // the original-price button beside a member-price button with a right-side background.
        // Other types leave both buttons unchanged.
        when (materialDetailData.uesrMenuType) {
            1, 4 ->//加入会员 享更多资源
            {
                tv_vip_price.let {
                    it.text = "加入会员 享更多资源"
                    it.background =
                        resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
                }

                tv_original_price.let {
                    it.visibility = View.GONE
                }
            }
            2 ->//加入会员 立即学习
            {
                tv_vip_price.let {
                    it.text = "加入会员 立即学习"
                    it.background =
                        resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
                }

                tv_original_price.let {
                    it.visibility = View.GONE
                }
            }
            3 ->//原价购买 + 会员立即购买
            {
                //原价购买
                val originalPrice =
                    "￥" + materialDetailData.price + "\n" + resources.getString(R.string.original_price)

                // The text is the currency sign, the price, a newline, then the label. With price
                // "9.90" (length 4), the 15dp span covers indices 0 to 5, which is the sign plus
                // the price. The 11dp span runs from 5 to the end, covering the newline and the
                // label.
                val spannable: Spannable = SpannableString(originalPrice)
                spannable.setSpan(
                    AbsoluteSizeSpan(15, true), 0, materialDetailData.price.length + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                // It starts exactly where the larger span ends, so the price line and the label
                // line get different sizes with no overlap.
                spannable.setSpan(
                    AbsoluteSizeSpan(11, true),
                    materialDetailData.price.length + 1,
                    originalPrice.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                tv_original_price.let {
                    it.text = spannable
                }


                //会员立即购买
                val vipPrice =
                    "￥" + materialDetailData.memberPrice + "\n" + resources.getString(R.string.string_vip_price)

                // Same layout as the original-price text, with the indices computed from
                // memberPrice instead.
                val spannableVipPrice: Spannable = SpannableString(vipPrice)
                spannableVipPrice.setSpan(
                    AbsoluteSizeSpan(15, true), 0, materialDetailData.memberPrice.length + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                spannableVipPrice.setSpan(
                    AbsoluteSizeSpan(11, true),
                    materialDetailData.memberPrice.length + 1,
                    vipPrice.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                tv_vip_price.let {
                    it.text = spannableVipPrice
                    it.background =
                        resources.getDrawable(R.drawable.shape_material_detail_vip_right_by_bg)
                }

                tv_original_price.let {
                    it.visibility = View.VISIBLE
                }
            }
            5, 6, 7 -> //续费会员
            {
                tv_vip_price.let {
                    it.text = "续费会员"
                    it.background =
                        resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
                }
                tv_original_price.let {
                    it.visibility = View.GONE
                }
            }
            8 -> //￥会员价 立即购买
            {
                tv_vip_price.let {
                    it.text = "￥" + materialDetailData.memberPrice + " 立即购买"
                    it.background =
                        resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
                }
                tv_original_price.let {
                    it.visibility = View.GONE
                }
            }

        }

        // The videos are kept for checkShowData rather than added here, so they appear only when
        // the other two requests have also answered.
        videoEntities = materialDetailData.studyMaterialSimpVos
        materialDetailAdapter?.setData(materialDetailData)
        rv_material_detail.let {
            it.visibility = View.VISIBLE
        }

        // The detail counts as one of the three answers, like its failure path in
        // loadMaterialDetailFailed.
        checkShowData()

    }

    /**
     * 三个请求都返回后再组装并显示数据
     */
    private fun checkShowData() {
        // Each of the three initial requests calls this once. The reload after a successful
        // payment calls it again, taking the count past 3, so the sections are not appended a
        // second time.
        loadStatus++
        MLogUtils.i((loadStatus).toString())
        if (loadStatus == 3) {
            ll_btn.let {
                it.visibility = View.VISIBLE
            }

            // The sections are appended to the adapter's list after whatever setData put there, in
            // the order videos (type 1), more materials (type 2) and more teaching plans (type 3).
            // A null or empty list adds no section.
            if (!videoEntities.isNullOrEmpty()) {
                val videoData = MaterialDetailEntity()
                videoData.type = 1
                videoData.videoEntities = videoEntities
                videoData.title ="包含资源"
                materialDetailAdapter?.materialDatas?.add(videoData)
            }

            if (!materialEntities.isNullOrEmpty()) {
                // Marks every item in the shared list as a material (dataType 2) before it is
                // handed to the adapter.
                for (i in materialEntities!!.indices) {
                    materialEntities!![i].dataType = 2
                }
                val moreMaterialData = MaterialDetailEntity()
                moreMaterialData.type = 2
                moreMaterialData.materialEntities = materialEntities
                moreMaterialData.title = "更多素材"
                materialDetailAdapter?.materialDatas?.add(moreMaterialData)
            }

            if (!teachingPlanDetailEntities.isNullOrEmpty()) {
                // Marks every item as a teaching plan (dataType 1) before it is handed to the
                // adapter.
                for (i in teachingPlanDetailEntities!!.indices) {
                    teachingPlanDetailEntities!![i].dataType = 1
                }
                val moreTeachingPlanData = MaterialDetailEntity()
                moreTeachingPlanData.type = 3
                moreTeachingPlanData.teachingPlanDetailEntities = teachingPlanDetailEntities
                moreTeachingPlanData.title = "更多教案"
                materialDetailAdapter?.materialDatas?.add(moreTeachingPlanData)
            }

            // Items were added straight to materialDatas, so the RecyclerView only redraws after
            // this call.
            materialDetailAdapter?.notifyDataSetChanged()

        }
    }


    private fun showPayTypeDialog(payPrice: String) {
        // The dialog is reused, but its listener is replaced on every call, so onPositive always
        // submits the price from the latest tap.
        if (selectPayTypeDialog == null) {
            selectPayTypeDialog = SelectPayTypeDialog(this)
        }

        // Only non-balance pay channels are offered for this purchase.
        selectPayTypeDialog?.showBalancePay = false
        selectPayTypeDialog?.setDialogClickListener(object : IDialogClickCallback {
            override fun onPositive(msg: String?) {
                // The dialog's message is the chosen channel, sent as the order's channel; an
                // empty choice submits nothing.
                if (!msg.isNullOrEmpty()) {
                    submitTeachingPlanOrder(msg, payPrice)
                }
            }

            override fun onNegative(msg: String?) {

            }
        })
        selectPayTypeDialog?.show()
    }


    /**
     * 提交素材包订单
     */
    private fun submitTeachingPlanOrder(payType: String, payPrice: String) {
        val formData = HashMap<String, String>()
        // Nothing is submitted, and no loading indicator is shown, while the detail is not yet
        // loaded.
        getPresenter()?.getMaterialDetailData()?.let {
            formData["studyFootagePackOrder.studyFootagePack.id"] = it.studyFootagePackId
            // The list price goes in the price field, while amount carries the price actually
            // charged: the member price or the original price, depending on the button tapped.
            formData["studyFootagePackOrder.price"] = it.price
            formData["studyFootagePackOrder.num"] = "1"
            formData["studyFootagePackOrder.amount"] = payPrice
            formData["memberDiscountFee"] =
                FormatDataUtils.formatTwoPoint(it.memberDiscountFee)
            formData["businessDiscontFee"] = "0"
            formData["couponDiscountFee"] = "0"
            formData["studyFootagePackOrder.channel"] = payType
            showLoading()
            // The result arrives in submitOrderSuccess or submitOrderFailed.
            submitPlanOrMaterialPresenter?.submitOrder("/study-footage-pack-order!saveOrder", formData)
        }
    }


    /**
     * 请求支付信息
     */
    private fun loadPingRequestInfo(orderEntity: OrderEntity) {
        showLoading()
        val formData = java.util.HashMap<String, String>()
        formData["orderNo"] = orderEntity.sn
        // The order amount is multiplied by 100 through FormatDataUtils.multiply, so an amount of
        // 9.9 is sent as 990 in the format that utility returns.
        formData["amount"] = FormatDataUtils.multiply("100", orderEntity.amount.toString())
        formData["channel"] = orderEntity.channel
        formData["orderType"] = "studyFootagePackOrder"
        formData["subject"] = orderEntity.name
        formData["body"] = orderEntity.name

        // The result arrives in loadPingRequestInfoSuccess, which starts the payment screen, or in
        // loadPingRequestInfoFailed.
        requestPingAppPresenterImp?.loadPingRequestInfo(formData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** 支付页面返回处理  */
        if (Pingpp.REQUEST_CODE_PAYMENT === requestCode) {
            // Pingpp returns its outcome under "pay_result"; missing data or an unlisted value
            // falls through to the failure message.
            var result = data?.extras?.getString("pay_result")
            when (result) {
                "success" -> {
                    ToastUtils.showButtomToast(this, getString(R.string.payment_success))
                    //重新刷新资源详情
                    showLoading()
                    // A successful payment reloads the detail so the buttons can reflect the new
                    // purchase state.
                    if (materialID != null) {
                        getPresenter()?.loadMaterialDetail(materialID!!)
                    }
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
                    ToastUtils.showButtomToast(this, getString(R.string.payment_unknown_abnormal))
                }
                else -> {
                    ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                }
            }
        }
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_material_detail
    }

    // The presenter keeps this detail too, and the click handlers read it from there through
    // getMaterialDetailData.
    override fun loadMaterialDetailSuccess(materialBean: TeachingPlanDetailEntity) {
        setMaterialData(materialBean)
    }

    override fun loadMaterialDetailFailed(msg: String) {
        // A failed detail still counts as an answer, so the other sections can still appear.
        checkShowData()
    }

    override fun loadMoreMaterialSuccess(materialBeans: List<TeachingPlanDetailEntity>) {
        materialEntities = materialBeans
        checkShowData()
    }

    override fun loadMoreMaterialFailed(msg: String) {
        checkShowData()
    }

    override fun loadMoreTeachingPlanSuccess(teachingPlans: List<TeachingPlanDetailEntity>) {
        teachingPlanDetailEntities = teachingPlans
        checkShowData()
    }

    override fun loadMoreTeachingPlanFailed(msg: String) {
        checkShowData()
    }

    override fun submitOrderSuccess(orderEntity: OrderEntity) {
        loadPingRequestInfo(orderEntity)
    }

    override fun submitOrderFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun loadPingRequestInfoSuccess(info: String) {
        // Opens the payment screen for the returned payment data; the outcome comes back in
        // onActivityResult.
        Pingpp.createPayment(this, info)
    }

    override fun loadPingRequestInfoFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }


}
