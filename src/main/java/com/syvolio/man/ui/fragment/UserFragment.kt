/*
 * Shows the user's profile page; the presenter reloads user info on every resume, and each success
 * goes through setUserInfo. That method caches the bean, refills the action grid, then inflates
 * either a VIP card or a non-VIP header, rebinds the shared child-view fields to it and swaps it
 * into user_info_view. Clicks on the action grid route by item index to other screens. The coach
 * entry asks a second presenter whether the user may apply, and its status code decides between
 * opening the application screen and showing a toast.
 */
package com.syvolio.man.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.bean.HomeActionBean
import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.R
import com.syvolio.man.contract.IdentifyCoachContract
import com.syvolio.man.contract.UserInfoContract
import com.syvolio.man.contract.presenter.IdentifyCoachPresenterImp
import com.syvolio.man.contract.presenter.UserInfoPresenterImp
import com.syvolio.man.dao.UserInfoDaoManager
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.activity.ApplyForCoachActivity
import com.syvolio.man.ui.activity.ApplyInActivity
import com.syvolio.man.ui.activity.EditUserInfoActivity
import com.syvolio.man.ui.activity.MyCourseActivity
import com.syvolio.man.ui.activity.MyFavoriteVideosActivity
import com.syvolio.man.ui.activity.MyMaterialListActivity
import com.syvolio.man.ui.activity.MyOrderActivity
import com.syvolio.man.ui.activity.MyTeachingPlanActivity
import com.syvolio.man.ui.activity.SelectLoginTypeActivity
import com.syvolio.man.ui.activity.SettingActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import com.syvolio.man.ui.activity.VIPRightsActivity
import com.syvolio.man.ui.adapter.UserActionAdapter
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.NetImageView
import kotlinx.android.synthetic.main.fragment_user.view.*

class UserFragment : BaseVPFragment<UserInfoPresenterImp>(), UserInfoContract.UserInfoView ,
    IdentifyCoachContract.IdentifyCoachView {

    // Only one of these headers is placed in user_info_view at a time, and each load inflates a
    // fresh one; normalUserView is kept so that initView can reattach it when the fragment's view
    // is rebuilt.
    private var vipUserView: View? = null
    private var normalUserView: View? = null

    // setUserInfo reassigns these fields to the children of the header it just inflated;
    // tv_vip_end_time is looked up only in the VIP branch and iv_sex only in the other branch.
    private var ivUser: NetImageView? = null
    private var tvUserName: TextView? = null
    private var ivSetting: ImageView? = null
    private var ivMsg: ImageView? = null
    private var llToVipRight: LinearLayout? = null
    private var cl_user_info: ConstraintLayout? = null
    private var tvIsVip: TextView? = null
    private var iv_sex: ImageView? = null
    private var tv_vip_end_time:TextView? = null

    private var userActionAdapter:UserActionAdapter? = null

    private var identifyCoachPresenter:IdentifyCoachPresenterImp? = null

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_user
    }

    override fun initView() {
        super.initView()
        context?.apply {
            userActionAdapter = UserActionAdapter(this)
            // Four columns in a vertical grid, so the seven action entries fill one row of four
            // and three cells of a second row.
            requireView().rv_action.layoutManager = GridLayoutManager(this,4,RecyclerView.VERTICAL,false)
            requireView().rv_action.adapter = userActionAdapter
        }

        // A surviving normalUserView must first be detached from its old parent, because addView
        // throws if the child already has a parent.
        if(normalUserView != null) {
            requireView().user_info_view.removeAllViews()
            (normalUserView?.parent as? ViewGroup)?.removeView(normalUserView)
            requireView().user_info_view.addView(normalUserView)
        }

        // The fragment acts as the view for both presenters, and the coach presenter is held in
        // its own field apart from the base presenter.
        presenter = UserInfoPresenterImp(this)
        identifyCoachPresenter = IdentifyCoachPresenterImp(this)
    }

    override fun initData() {
        super.initData()

    }

    override fun initViewListener() {
        super.initViewListener()
        // The index is the item's position in the list built by initActionData. Reordering that
        // list changes which screen each entry opens, and the fifth and sixth entries only show a
        // not-yet-open toast.
        userActionAdapter?.setItemClickListener {
            when(it) {
                //我的收藏
                0 -> startNewActivity(MyFavoriteVideosActivity::class.java)
                1 -> startNewActivity(MyMaterialListActivity::class.java)
                //我的课程
                2 -> startNewActivity(MyCourseActivity::class.java)
                //我的教案
                3 -> startNewActivity(MyTeachingPlanActivity::class.java)
                4,5 -> ToastUtils.showButtomToast(context,getString(R.string.not_open_wait_please))
                //订单
                6 -> startNewActivity(MyOrderActivity::class.java)
            }
        }
        requireView().cl_stadium.setOnClickListener {
            //馆主申请
            startNewActivity(ApplyInActivity::class.java)
        }
        requireView().cl_coach.setOnClickListener {
            // The progress indicator covers the wait for identifyCoach, whose result arrives in
            // identifyCoachSuccess or identifyCoachFailed.
            showProgressLoading("")
            identifyCoachPresenter?.identifyCoach()
        }

    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the header is rebuilt after the user returns from
        // screens opened here, such as the profile editor.
        presenter?.loadUserInfo()
    }

    // Caches the bean through UserInfoDaoManager only when a context is attached, then rebuilds
    // the header from scratch on every call.
    private fun setUserInfo(userInfo:UserInfoBean) {
        context?.apply {
            UserInfoDaoManager.insertUserInfo(this,userInfo)
        }
        initActionData()
        // Only a memberStatus of exactly 1 selects the VIP card; 0 and every other value fall
        // through to the non-VIP layout.
        if(userInfo.memberStatus == 1) {
            // Inflated with a null root, so the layout's own root layout attributes are not
            // applied, and user_info_view supplies default params on addView.
            vipUserView = LayoutInflater.from(context).inflate(R.layout.include_user_vip_card_layout,null)
            ivSetting = vipUserView?.findViewById(R.id.iv_setting)
            ivMsg = vipUserView?.findViewById(R.id.iv_msg)
            ivUser = vipUserView?.findViewById(R.id.iv_user)
            tvUserName = vipUserView?.findViewById(R.id.tv_user_name)
            llToVipRight = vipUserView?.findViewById(R.id.ll_to_vip_right)
            cl_user_info = vipUserView?.findViewById(R.id.cl_user_info)
            tvIsVip = vipUserView?.findViewById(R.id.tv_is_vip)
            tv_vip_end_time = vipUserView?.findViewById(R.id.tv_vip_end_time)
            ivUser?.setCirImageWithStroke(userInfo.photo)
            tvUserName?.text = userInfo.nickname
            tv_vip_end_time?.text = "${userInfo.memberEndTime} 到期"
            tvIsVip?.visibility = View.VISIBLE
            tvIsVip?.text = "会员"
            tvIsVip?.background = resources.getDrawable(R.drawable.shape_cir_theme_stroke)
            //初始化点击事件
            initUserInfoClick()
            // The listener set after the if/else replaces this one with the same action.
            cl_user_info?.setOnClickListener {
                //跳转个人信息编辑界面
                startNewActivity(EditUserInfoActivity::class.java)
            }
            vipUserView?.apply {
                // removeAllViews drops the previous header first, leaving only the new one in the
                // container.
                requireView().user_info_view.removeAllViews()
                requireView().user_info_view.addView(this)
            }

            llToVipRight?.setOnClickListener {
                //跳转 会员权益界面
                startNewActivity(VIPRightsActivity::class.java)
            }
        } else {
            normalUserView = LayoutInflater.from(context).inflate(R.layout.include_user_not_vip_layout,null)
            ivSetting = normalUserView?.findViewById(R.id.iv_setting)
            ivMsg = normalUserView?.findViewById(R.id.iv_msg)
            ivUser = normalUserView?.findViewById(R.id.iv_user)
            tvUserName = normalUserView?.findViewById(R.id.tv_user_name)
            llToVipRight = normalUserView?.findViewById(R.id.ll_to_vip_right)
            cl_user_info = normalUserView?.findViewById(R.id.cl_user_info)
            tvIsVip = normalUserView?.findViewById(R.id.tv_is_vip)
            iv_sex = normalUserView?.findViewById(R.id.iv_sex)
            ivUser?.setCirImageWithStroke(userInfo.photo)
            tvUserName?.text = userInfo.nickname
            // In this branch the badge follows getvStatus rather than memberStatus: 1 shows it,
            // and any other value hides it.
            tvIsVip?.visibility = if(userInfo.getvStatus() == 1) View.VISIBLE else View.GONE
            // tv_vip_end_time is not looked up here, so this writes to whatever view it last held,
            // or to nothing if no VIP header was ever inflated.
            tv_vip_end_time?.text = userInfo.memberEndTime
            tvIsVip?.background = resources.getDrawable(R.drawable.icon_add_brown)
            // A male value of 1 picks the boy icon; every other value, including 0, picks the girl
            // icon.
            iv_sex?.setImageResource( if(userInfo.male == 1)  R.mipmap.icon_sex_boy else R.mipmap.icon_sex_girl )
            //初始化点击事件
            initUserInfoClick()
            normalUserView?.apply {
                requireView().user_info_view.removeAllViews()
                requireView().user_info_view.addView(this)
            }
            llToVipRight?.setOnClickListener {
                //跳转 会员介绍界面
                startNewActivity(VIPIntroductionActivity::class.java)
            }
        }
        // Makes ll_parent visible once a header has been built.
        requireView().ll_parent.visibility = View.VISIBLE
        cl_user_info?.setOnClickListener {
            //跳转个人信息编辑界面
            startNewActivity(EditUserInfoActivity::class.java)
        }
    }

    // Binds to whichever ivSetting and ivMsg the current header provided, so it must run after
    // those lookups in setUserInfo.
    private fun initUserInfoClick() {
        ivSetting?.setOnClickListener {
            if(isLogin()) {
                //跳转到设置
                val bundle = Bundle()
                // The mobile comes from the presenter's userInfo, which may be null, in which case
                // the bundle holds null under this key.
                bundle.putString("userMobile",presenter?.userInfo?.mobile)
                startNewActivity(SettingActivity::class.java,bundle)
            } else {
                //跳转到登录
                startNewActivity(SelectLoginTypeActivity::class.java)
            }
        }
        ivMsg?.setOnClickListener {
            ToastUtils.showButtomToast(context,getString(R.string.not_open_wait_please))
        }
    }

    // The order here fixes the indexes that the click handler in initViewListener switches on (0
    // to 6), and the list is rebuilt on every successful load.
    private fun initActionData() {
        val dataSource  = ArrayList<HomeActionBean?>()
        dataSource.add(HomeActionBean(R.mipmap.icon_user_fragment_favorite,getString(R.string.my_favorite)))
        dataSource.add(HomeActionBean(R.mipmap.icon_user_material,getString(R.string.my_material)))
        dataSource.add(HomeActionBean(R.mipmap.icon_user_fragment_action_course,getString(R.string.my_course)))
        dataSource.add(HomeActionBean(R.mipmap.icon_user_fragment_action_teaching_plan,getString(R.string.my_teaching_plan)))
        dataSource.add(HomeActionBean(R.mipmap.icon_user_fragment_action_credit,getString(R.string.my_credit)))
        dataSource.add(HomeActionBean(R.mipmap.icon_user_fragment_action_coupon,getString(R.string.my_coupon)))
        dataSource.add(HomeActionBean(R.mipmap.icon_user_fragment_action_order,getString(R.string.my_order)))
        userActionAdapter?.replaceAll(dataSource)
    }

    override fun loadUserInfoSuccess(userInfo: UserInfoBean) {
        setUserInfo(userInfo)
    }

    // A failed load leaves the current header and ll_parent as they were.
    override fun loadUserInfoFailed(msg: String) {

    }

    override fun identifyCoachSuccess(msg: String, status: Int) {
        // Status 0 opens the coach application and 2 shows the server's message. Status 3 shows a
        // fixed notice that the user is already a coach, and any other status does nothing.
        when(status) {
            0 -> startNewActivity(ApplyForCoachActivity::class.java)
            2 -> {
                ToastUtils.showButtomToast(context,msg)
            }
            3 -> {
               ToastUtils.showButtomToast(context,"您已是教练，无法多次提交")
            }
        }
    }

    // A failed check only shows the returned message.
    override fun identifyCoachFailed(msg: String) {
        ToastUtils.showButtomToast(context,msg)
    }


}
