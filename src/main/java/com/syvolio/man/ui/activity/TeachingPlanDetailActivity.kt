/*
 * Shows one teaching plan's detail screen and drives its purchase flow. initData takes
 * teachingPlanID from the bundle and asks the main presenter for the detail. On success,
 * setTeachingPlanData fills the header, picks the price-button layout from uesrMenuType, fills the
 * horizontal course list and auto-selects the first course, whose steps return through
 * CourseInfoPresenterImp into setCourseInfo. The presenter keeps the loaded entity, and the click
 * handlers, share popup and order submission read it back through getTeachingPlanEntity. A
 * purchase runs in order: pay-type dialog, order submission, charge request, Pingpp.createPayment,
 * then onActivityResult, which reloads the detail after success.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pingplusplus.android.Pingpp
import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.contract.CourseInfoContract
import com.syvolio.man.contract.RequestPingAppContract
import com.syvolio.man.contract.SubmitOrderContract
import com.syvolio.man.contract.TeachingPlanDetailContract
import com.syvolio.man.contract.presenter.CourseInfoPresenterImp
import com.syvolio.man.contract.presenter.RequestPingAppPresenterImp
import com.syvolio.man.contract.presenter.SubmitOrderPresenterImp
import com.syvolio.man.contract.presenter.TeachingPlanDetailPresenterImp
import com.syvolio.man.dialog.SelectPayTypeDialog
import com.syvolio.man.dialog.TeachingPlanIntroductionDialog
import com.syvolio.man.dialog.popview.PopShareTypeSelectView
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.CourseStepInfoAdapter
import com.syvolio.man.ui.adapter.TeachingPlanCourseAdapter
import com.syvolio.man.utils.FormatDataUtils
import com.syvolio.man.utils.WxShareUtils
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_teaching_plan.*
import java.util.HashMap

/**
 * Serves as the view for four presenters: the detail presenter held in presenter, plus the
 * course-info, order and payment-request presenters, each receiving this activity as the target of
 * its success and failure callbacks.
 */
class TeachingPlanDetailActivity : MBaseActivity<TeachingPlanDetailPresenterImp>(), TeachingPlanDetailContract.TeachingPlanDetailView, SubmitOrderContract.SubmitOrderView, RequestPingAppContract.RequestPingAppView, CourseInfoContract.CourseInfoView {

    /**
     * Created on the first share tap and reused afterwards.
     */
    private var shareTypeSelectView: PopShareTypeSelectView? = null
    /**
     * Read from the launching bundle in initData and kept so the detail can be reloaded after a
     * successful payment.
     */
    private var teachingPlanID: String? = null
    private var teachingPlanCourseAdapter: TeachingPlanCourseAdapter? = null
    private var courseInfoAdapter: CourseStepInfoAdapter? = null
    private var courseInfoPresenter: CourseInfoPresenterImp? = null   //课程详情
    private var submitPlanOrMaterialPresenter: SubmitOrderPresenterImp? = null
    private var requestPingAppPresenterImp: RequestPingAppPresenterImp? = null
    /**
     * Created once and then reused; its click listener is replaced on every showPayTypeDialog
     * call.
     */
    private var selectPayTypeDialog: SelectPayTypeDialog? = null
    private var type = ""

    override fun getPageLayoutID(): Int = R.layout.activity_teaching_plan

    override fun initView() {
        super.initView()
        presenter = TeachingPlanDetailPresenterImp(this)
        courseInfoPresenter = CourseInfoPresenterImp(this)
        // 提交定制课本和教案订单
        submitPlanOrMaterialPresenter = SubmitOrderPresenterImp(this)
        requestPingAppPresenterImp = RequestPingAppPresenterImp(this)

        // 课程列表
        teachingPlanCourseAdapter = TeachingPlanCourseAdapter(this)
        // Courses scroll sideways; tapping one loads its steps into the vertical list below.
        rv_course.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_course.adapter = teachingPlanCourseAdapter

        // 课程详情列表
        courseInfoAdapter = CourseStepInfoAdapter(this) {
            // 点击视频条目，打开视频详情
            videoID, type ->
            val intentBundle = Bundle()
            intentBundle.putString("videoID", videoID)
            intentBundle.putString("type", type)
            startNewActivity(VideoDetailActivity::class.java, intentBundle)
        }

        rv_course_item.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_course_item.adapter =  courseInfoAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        // The tapped item is cast to CourseEntity, so the adapter must hold only CourseEntity
        // items or the cast throws.
        teachingPlanCourseAdapter?.let { adapter ->
            adapter.setItemClickListener { position ->
                checkItemCourseStatus(adapter.getItem(position) as CourseEntity)
            }
        }

        ll_introduction.setOnClickListener {
            // 教案介绍
            val introductionDialog = TeachingPlanIntroductionDialog(this)
            // Content comes from the presenter's loaded entity and is null if the detail has not
            // arrived yet.
            introductionDialog.setContent(presenter?.getTeachingPlanEntity()?.content)
            introductionDialog.show()
        }

        ll_user.setOnClickListener {
            val bundle = Bundle()
            // Asks MainActivity for tab index 2; CLEAR_TOP removes any activities above an
            // existing MainActivity in the task.
            bundle.putInt("selectTab", 2)
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtras(bundle)
            startActivity(intent)
        }

        ll_consult.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:10000000000")
            intent.data = data
            startActivity(intent)
        }

        // Both share buttons do nothing until the detail has loaded.
        ll_share.setOnClickListener {
            if (presenter?.getTeachingPlanEntity() != null) {
                showShareView()
            }
        }

        ll_share_top.setOnClickListener {
            if (presenter?.getTeachingPlanEntity() != null) {
                showShareView()
            }
        }

        tv_vip_price.setOnClickListener {
            val teachingPlanEntity = presenter?.getTeachingPlanEntity()
            if (teachingPlanEntity != null) {
                // The !! throws if uesrMenuType is null, and values outside 1 to 8 do nothing on
                // tap. Type 3 displays the member price but still opens the membership page; only
                // type 8 buys directly at memberPrice.
                when(teachingPlanEntity.uesrMenuType!!) {
                    1, 2, 3, 4 -> {
                        // 加入会员
                        startNewActivity(VIPIntroductionActivity::class.java)
                    }
                    5, 6, 7 -> {
                        // 续费会员
                        startNewActivity(RenewVIPActivity::class.java)
                    }
                    8 -> {
                        // 立即购买 价格为会员价格
                        showPayTypeDialog(teachingPlanEntity.memberPrice!!)
                    }
                }
            }
        }


        // This button is visible only for uesrMenuType 3 and pays the full price.
        tv_original_price.setOnClickListener {
            val teachingPlanEntity = presenter?.getTeachingPlanEntity()
            if (teachingPlanEntity != null) {
                showPayTypeDialog(teachingPlanEntity.price!!)
            }
        }
    }

    override fun initData() {
        super.initData()
        bundle?.let {
            // A missing key yields an empty string, and the load is still requested with it.
            teachingPlanID = it.getString("teachingPlanID", "")
            showLoading()
            teachingPlanID?.let { teachingPlanID -> presenter?.loadTeachingPlanDetail(teachingPlanID) }
        }
    }

    override fun loadTeachingPlanDetailSuccess(data: TeachingPlanDetailEntity) {
        setTeachingPlanData(data)
    }

    override fun loadTeachingPlanDetailFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun loadCourseInfoSuccess(courseEntity: CourseEntity) {
        setCourseInfo(courseEntity)
    }

    override fun loadCourseInfoFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    private fun showShareView() {
        if (shareTypeSelectView == null) {
            // The callback re-checks the entity at tap time because the popup is reused. The
            // chosen type becomes the share scene, and shareType is fixed at 3.
            shareTypeSelectView = PopShareTypeSelectView(this) {type ->
                if (presenter?.getTeachingPlanEntity() == null) {
                    return@PopShareTypeSelectView
                }

                val shareEntity = ShareEntity()
                shareEntity.title = getString(R.string.share_teaching_plan_title)
                shareEntity.description = getString(R.string.share_teaching_plan_descripation)
                shareEntity.localSource = R.mipmap.icon_share_teaching_plan
                shareEntity.webpageUrl = "http://share.example/join/member/people"
                shareEntity.scene = type
                shareEntity.shareType = 3
                WxShareUtils.startToShareMiniProgram(this, shareEntity)
            }
        }
        shareTypeSelectView?.show()
    }

    /**
     * 设置教案信息
     */
    private fun setTeachingPlanData(teachingPlanEntity: TeachingPlanDetailEntity) {
        iv_teaching_plan.setTeachingPlanImg(teachingPlanEntity.iverticalImg)
        tv_teaching_plan_introduction.text = teachingPlanEntity.discription
        // Fills the %s placeholder with num.
        tv_course_count.text = "共%s节课".format(teachingPlanEntity.num)
        tv_teaching_plan_title.text = teachingPlanEntity.name

        when (teachingPlanEntity.comeType) {
            2 -> {
                tv_come_type.visibility = View.VISIBLE
                tv_come_type.text = "联合导师"
            }
            3 -> {
                tv_come_type.visibility = View.VISIBLE
                tv_come_type.text = "实力导师"
            }
            else -> {
                tv_come_type.visibility = View.GONE
            }
        }

        // uesrMenuType picks both the button text here and the tap action in initViewListener, so
        // the two when blocks must stay in step; a null value throws.
        when(teachingPlanEntity.uesrMenuType!!) {
            1, 4 -> {
                // 加入会员
                tv_vip_price.text = "加入会员 享更多资源"
                tv_vip_price.background = resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
                tv_original_price.visibility = View.GONE
            }
            2 -> {
                // 立即加入
                tv_vip_price.text = "加入会员 立即学习"
                tv_vip_price.background = resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
                tv_original_price.visibility = View.GONE
            }
            3 -> {
                // 原价 会员价
                val priceStr = "￥${teachingPlanEntity.price}\n${resources.getString(R.string.original_price)}"
                val spannableString = SpannableString(priceStr)
                // Sizes the currency sign plus the price at 15sp and the rest at 11sp. For price
                // "99.00" (length 5), the first span covers indices 0 up to 6, which is "￥99.00",
                // and the second runs from 6 over the newline and label.
                spannableString.setSpan(AbsoluteSizeSpan(15,true), 0, teachingPlanEntity.price!!.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                spannableString.setSpan(AbsoluteSizeSpan(11, true), teachingPlanEntity.price!!.length + 1, priceStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                tv_original_price.text = spannableString

                val memberPriceStr = "￥${teachingPlanEntity.memberPrice}\n${resources.getString(R.string.string_vip_price)}"
                val memberSpannableString = SpannableString(memberPriceStr)
                memberSpannableString.setSpan(AbsoluteSizeSpan(15,true), 0, teachingPlanEntity.memberPrice!!.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                memberSpannableString.setSpan(AbsoluteSizeSpan(11, true), teachingPlanEntity.memberPrice!!.length + 1, memberPriceStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // Starts at 1, so the leading currency sign is left out of the normal-style span.
                memberSpannableString.setSpan(StyleSpan(Typeface.NORMAL), 1, memberPriceStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                tv_vip_price.text = memberSpannableString

                tv_vip_price.background = resources.getDrawable(R.drawable.shape_material_detail_vip_right_by_bg)
                tv_original_price.visibility = View.VISIBLE
            }
            5, 6, 7 -> {
                // 续费会员
                tv_vip_price.text = "续费会员"
                tv_vip_price.background = resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
                tv_original_price.visibility = View.GONE
            }
            8 -> {
                // 立即购买
                val priceStr = "￥${teachingPlanEntity.memberPrice} 立即购买"
                val spannableString = SpannableString(priceStr)
                // Bolds everything after the currency sign.
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 1, priceStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                tv_vip_price.text = spannableString
                tv_vip_price.background = resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
                tv_original_price.visibility = View.GONE
            }
        }

        // The button bar and content stay hidden until the first detail arrives.
        ll_btn.visibility = View.VISIBLE
        cl_parent.visibility = View.VISIBLE
        teachingPlanCourseAdapter?.let {
            // After the list is replaced, the first course is selected automatically; with an
            // empty list, the course panel is left as it was.
            it.replaceAll(teachingPlanEntity.studyProcessSimpleVos)
            if (it.itemCount > 0) {
                checkItemCourseStatus(it.getItem(0) as CourseEntity)
            }
        }
    }

    /**
     * 校验当前课程的可见状态
     */
    private fun checkItemCourseStatus(itemCourse: CourseEntity) {
        // A course loads only when its type is 2 or its allowStatus is 1; otherwise the
        // no-permission panel replaces the steps and nothing is requested.
        if (itemCourse.type == 2 || itemCourse.allowStatus == 1) {
            showLoading()
            type = itemCourse.type.toString()
            courseInfoPresenter?.loadCourseInfo(itemCourse.studyProcessId)
        } else {
            ll_no_permission.visibility = View.VISIBLE
            nsv_course_step.visibility = View.GONE
        }
    }

    /**
     * 设置课程信息
     */
    private fun setCourseInfo(courseEntity: CourseEntity) {
        // Called from loadCourseInfoSuccess; it also undoes the no-permission state left by an
        // earlier locked course.
        courseInfoAdapter?.setCourseName(courseEntity.name)
        courseInfoAdapter?.setIntroduction(courseEntity.discription)
        courseInfoAdapter?.replaceAll(courseEntity.studyProcessDetailVos)
        ll_no_permission.visibility = View.GONE
        nsv_course_step.visibility = View.VISIBLE
    }

    private fun showPayTypeDialog(payPrice: String) {
        if (selectPayTypeDialog == null) {
            selectPayTypeDialog = SelectPayTypeDialog(this)
        }
        // Balance payment is switched off on every show.
        selectPayTypeDialog?.showBalancePay = false
        // Because the dialog is reused, replacing the listener each time binds it to the payPrice
        // of the latest tap.
        selectPayTypeDialog?.setDialogClickListener(object : IDialogClickCallback {
            override fun onPositive(msg: String?) {
                // msg 为支付通道
                if (!msg.isNullOrEmpty()) {
                    submitTeachingPlanOrder(msg!!, payPrice)
                }
            }

            override fun onNegative(msg: String?) {

            }

        })
        selectPayTypeDialog?.show()
    }


    /**
     * 提交教案订单
     */
    private fun submitTeachingPlanOrder(payType: String, payPrice: String) {
        val parmas = HashMap<String, String>()
        val teachingPlanEntity = presenter?.getTeachingPlanEntity()
        teachingPlanEntity?.let {
            // The price field always holds the entity's full price, while amount holds the
            // payPrice chosen by the button. The !! calls throw if studyMenuId or price is null,
            // and nothing is sent when the entity has not loaded.
            parmas["studyMenuOrder.studyMenu.id"] = it.studyMenuId!!
            parmas["studyMenuOrder.price"] = it.price!!
            parmas["studyMenuOrder.num"] = "1"
            parmas["studyMenuOrder.amount"] = payPrice
            // The member discount comes formatted from the entity, and the other two discounts are
            // fixed at 0.
            parmas["memberDiscountFee"] = FormatDataUtils.formatTwoPoint(it.memberDiscountFee)
            parmas["businessDiscontFee"] = "0"
            parmas["couponDiscountFee"] = "0"
            parmas["studyMenuOrder.channel"] = payType
            showLoading()
            submitPlanOrMaterialPresenter?.submitOrder("/study-menu-order!saveOrder", parmas)
        }
    }

    /**
     * The created order's number, amount, channel and name feed the charge request.
     */
    override fun submitOrderSuccess(orderEntity: OrderEntity) {
        loadPingRequestInfo(orderEntity)
    }

    override fun submitOrderFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    private fun loadPingRequestInfo(orderEntity: OrderEntity) {
        showLoading()
        val params = HashMap<String, String>()
        params["orderNo"] = orderEntity.sn!!
        // ping++ 单位为分
        params["amount"] = FormatDataUtils.multiply("100", "${orderEntity.amount}")
        params["channel"] = orderEntity.channel!!
        params["orderType"] = "studyMenuOrder"
        params["subject"] = orderEntity.name!!
        params["body"] = orderEntity.name!!
        requestPingAppPresenterImp?.loadPingRequestInfo(params)
    }

    override fun loadPingRequestInfoSuccess(info: String) {
        // info is the charge data returned by the server; Ping++ opens the payment and reports
        // back through onActivityResult.
        Pingpp.createPayment(this, info)
    }

    override fun loadPingRequestInfoFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are left to the superclass only.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            val result = data?.extras?.getString("pay_result")
            // A null result or an unlisted value falls to the else branch and is shown as a
            // failure.
            when (result) {
                "invalid" -> ToastUtils.showButtomToast(this, getString(R.string.plug_in_not_installed))
                "success" -> {
                    ToastUtils.showButtomToast(this, getString(R.string.payment_success))
                    // 重新请求当前页面的数据
                    showLoading()
                    // Reloading reruns setTeachingPlanData, so the buttons are redrawn from the
                    // fresh uesrMenuType.
                    teachingPlanID?.let { presenter?.loadTeachingPlanDetail(it) }
                }
                "fail" -> ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
                "cancel" -> ToastUtils.showButtomToast(this, getString(R.string.payment_cancel))
                "unknown" -> ToastUtils.showButtomToast(this, getString(R.string.payment_unknown_abnormal))
                else -> ToastUtils.showButtomToast(this, getString(R.string.payment_failed))
            }
        }
    }
}
