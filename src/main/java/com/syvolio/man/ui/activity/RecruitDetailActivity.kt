/*
 * Shows one recruitment posting. initData reads "recruitID" from the launch bundle and asks the
 * presenter to load it, and loadRecruitDetailSuccess fills the views through setData. The
 * presenter's recruitData is the state shared by the call buttons and the share builder, so those
 * only produce a phone number or a ShareEntity once a load has finished. Both call buttons request
 * CALL_PHONE through RxPermissions and then open the dialer. Sharing shows a popup that is created
 * once, lets the user pick a background image, and sends the resulting entity through
 * WxShareUtils.
 */
package com.syvolio.man.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.tbruyelle.rxpermissions2.RxPermissions
import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey
import com.syvolio.man.contract.RecruitDetailContract
import com.syvolio.man.contract.presenter.RecruitDetailPresenterImp
import com.syvolio.man.dialog.popview.PopSelectRecruitImgView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.WxShareUtils

import kotlinx.android.synthetic.main.activity_recruit_detail.*

class RecruitDetailActivity : MBaseActivity<RecruitDetailPresenterImp>(), RecruitDetailContract.RecruitDetailView {

    // Set only in initData from the "recruitID" bundle key; if the key is absent it stays null and
    // no load is requested.
    private var recruitID: String? =null

    override fun initView() {
        super.initView()
        // The presenter must exist before initData calls loadRecruitDetail, because every
        // presenter call goes through ?. and does nothing while it is null.
        presenter = RecruitDetailPresenterImp(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        iv_call.setOnClickListener {
            requestPermission()
        }

        iv_back.setOnClickListener { onBackPressed() }

        tv_communication.setOnClickListener {
            requestPermission()
        }

        tv_need_recruit.setOnClickListener {
            val bundle=Bundle()
            // Passes a local mipmap resource as localSource, while the share button passes 0.
            bundle.putSerializable("shareObj",getShareEntity(R.mipmap.share_i_need_recruit_img))
            startNewActivity(INeedRecruitActivity::class.java,bundle)
        }

        ll_post.setOnClickListener {
            onBackPressed()
        }

        ll_share.setOnClickListener {
            // The popup is built on the first tap and reused, and its listeners are set again on
            // every tap.
            if(selectRecruitImgView==null){
                selectRecruitImgView= PopSelectRecruitImgView(this)
            }
            selectRecruitImgView?.setAdapterItemClickListener {
                // The chosen image replaces iv_recruit_bg, whose getImgUrl is later read into the
                // share path and thumbnail.
                iv_recruit_bg.setNormalImg(it)
            }
            selectRecruitImgView?.setShareClickListener {
                selectRecruitImgView?.dismiss()
                val obj=getShareEntity(0)
                if (obj != null) {
                    WxShareUtils.startToShareMiniProgram(this,obj)
                }
            }
            selectRecruitImgView?.show()
        }
    }

    /**
     * 分享
     */
    var selectRecruitImgView:PopSelectRecruitImgView?=null
    // Returns null until the presenter holds recruitData. With id "12", path becomes
    // "/pages/job-detail/job-detail?id=12&img=" followed by the current background image URL.
    fun getShareEntity(localSource:Int):ShareEntity?{
        val data = presenter?.recruitData
        if (data != null) {
            val shareEntity= ShareEntity()
            shareEntity.title=data.name
            shareEntity.description=""
            shareEntity.path=String.format("/pages/job-detail/job-detail?id=%s&img=%s",data.id,iv_recruit_bg.getImgUrl())
            shareEntity.thumbData=iv_recruit_bg.getImgUrl()
            shareEntity.localSource=localSource

            return shareEntity
        }
        return null
    }

    override fun initData() {
        super.initData()
        val bundle=getBundle()
        if(bundle!=null){
            recruitID=bundle.getString("recruitID")
            if(recruitID!=null){
                presenter?.loadRecruitDetail(recruitID!!)
            }
        }
    }

    override fun loadRecruitDetailSuccess(recruitBean: RecruitBean) {
            setData(recruitBean)
    }

    override fun loadRecruitDetailFailed(msg: String) {
       
    }

    private fun setData(recruitBean: RecruitBean){
        // Every successful load resets the background to the first default banner, discarding any
        // image picked earlier.
        iv_recruit_bg.setTeachingPlanImg(IntentKey.RecruitKey.recruitDefaultBanners[0])
        // Appends one of two labels: tag == 1 picks the first, and any other value picks the
        // second.
        tv_recruit_title.text=recruitBean.name+"   "+if(recruitBean.tag == 1)"全职 " else "兼职"
        tv_recruit_time.text= "发布日期: " + recruitBean.addTime
        iv_recruit_logo.setNormalImg(recruitBean.logo)
        tv_city.text=recruitBean.cityShortName
        tv_recruit_post.text=recruitBean.venuesName
        tv_address.text= "联系人: " + recruitBean.consignee + " " + recruitBean.phone
        tv_post_content.text=recruitBean.content
        tv_salary.text=recruitBean.salary
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_recruit_detail
    }

    private fun requestPermission(){
       // The dialer opens only when the permission is granted; a denial does nothing.
       RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe {
          if(it){
              val intent = Intent(Intent.ACTION_DIAL)
              val data = Uri.parse("tel:"+presenter?.recruitData?.phone)
              intent.data = data
              startActivity(intent)
          }
       }
    }
}
