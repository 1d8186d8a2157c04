/*
 * Shows the current user's member-rights page and lets them share it. initView creates the
 * presenter and the list adapter, initData shows loading and asks the presenter to load the
 * rights, and the presenter answers through loadVIPRightsSuccess or loadVIPRightsFailed. On
 * success, setData fills the header views and the income list. Both share buttons read whatever
 * getVIPRights returns and do nothing when it is null. One builds a path-based share at once; the
 * other first opens a popup so the user can pick a share scene.
 */
package com.syvolio.man.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.R
import com.syvolio.man.contract.VIPRightsContract
import com.syvolio.man.contract.presenter.VIPRightsPresenterImp
import com.syvolio.man.dialog.popview.PopShareTypeSelectView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.VIPRightsAdapter
import com.syvolio.man.utils.WxShareUtils
import kotlinx.android.synthetic.main.activity_v_i_p_rights.*

class VIPRightsActivity : MBaseActivity<VIPRightsPresenterImp>(), VIPRightsContract.VIPRightsView {

    private var vipRightsAdapter: VIPRightsAdapter? = null
    private var shareTypeSelectView: PopShareTypeSelectView? = null

    override fun initView() {
        super.initView()
        // Listeners and initData reach the presenter only through safe calls, so they do nothing
        // while it is still null.
        presenter = VIPRightsPresenterImp(this)

        vipRightsAdapter = VIPRightsAdapter(this)

        rv_rights.layoutManager = LinearLayoutManager(this)
        rv_rights.adapter = vipRightsAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tv_to_fire_introduction.setOnClickListener {
            startNewActivity(RenewVIPActivity::class.java)
        }
        tv_share.setOnClickListener {
            // Inside apply, userId comes from the object getVIPRights returns. That is also why
            // the share call needs the explicit this@VIPRightsActivity.
            presenter?.getVIPRights()?.apply {
                val shareEntity = ShareEntity().apply {
                    title = getString(R.string.share_material_title)
                    description = getString(R.string.share_material_description)
                    thumbData = "http://cdn.tennisapp.example/FqyiNoarp8wCiThtesiq5BN1nSZl"
                    // The user id fills the single %s, so for userId "42" the path ends in
                    // shareId=42.
                    path = "/pages/join-member/join-member?state=1&shareId=%s".format(userId)
                }
                WxShareUtils.startToShareMiniProgram(this@VIPRightsActivity, shareEntity)
            }
        }
        tv_share_wx.setOnClickListener {
            showShareView()
        }
    }

    override fun initData() {
        super.initData()
        showLoading()
        presenter?.loadVIPRights()
    }

    private fun showShareView() {
        // The popup is built only once and then reused. Its callback asks the presenter again on
        // each pick, so it uses whatever getVIPRights returns at that moment.
        if (shareTypeSelectView == null) {
            shareTypeSelectView = PopShareTypeSelectView(this) { showType: Int ->
                presenter?.getVIPRights()?.apply {
                    val shareEntity = ShareEntity().apply {
                        title = getString(R.string.share_material_title)
                        description = ""
                        thumbData = "http://cdn.tennisapp.example/FnoG3Y85o33yepOe0x8wjR7kc42d"
                        webpageUrl = "http://h5.tennisapp.example/join/member?id=%s".format(userId)
                        // The scene comes from the popup's choice. Unlike the tv_share path, this
                        // entity carries a webpageUrl, a scene and a fixed shareType of 3.
                        scene = showType
                        shareType = 3
                    }
                    WxShareUtils.startToShareMiniProgram(this@VIPRightsActivity, shareEntity)
                }
            }
        }
        shareTypeSelectView?.show()
    }

    override fun getPageLayoutID(): Int = R.layout.activity_v_i_p_rights

    override fun loadVIPRightsSuccess(userInfo: UserInfoBean) {
        setData(userInfo)
    }

    override fun loadVIPRightsFailed(msg: String) {

    }

    private fun setData(data: UserInfoBean) {
        iv_user.setCirImageWithStroke(data.photo)
        tv_user_name.text = data.nickname
        tv_my_earnings.text = data.amount.toString()
        tv_vip_end_time.text = data.endTime
        // The badge shows only when state is exactly 2; any other value hides it. The safe call
        // skips the badge if the view is absent from the layout.
        tv_is_vip?.visibility = if (data.state == 2) View.VISIBLE else View.GONE

        // Replaces the list's rows with the income entries of the loaded user.
        vipRightsAdapter?.replaceAll(data.platformMemberIncomeListVos)
    }
}
