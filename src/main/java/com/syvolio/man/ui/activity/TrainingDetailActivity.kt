/*
 * Shows one training: initData reads the "trainingID" bundle extra, shows a loading indicator and
 * asks the presenter to load it, and the presenter answers through loadTrainingDetailSuccess or
 * loadTrainingDetailFailed. setData then fills the cover or video, the texts, the tag row, the
 * activity item list, the price area and a WebView. The presenter's loaded entity and the item
 * adapter's selected item are shared state that the price views, sharing and buying all read. Each
 * item click redraws the prices. The buy buttons pass the entity, a price-kind flag and the
 * selected position on to ConfirmTrainingOrderActivity.
 */
package com.syvolio.man.ui.activity

import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.TrainingEntity
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.UserInfoKey
import com.syvolio.man.contract.TrainingDetailContract
import com.syvolio.man.contract.presenter.TrainingDetailPresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.TrainingDetailActivityItemAdapter
import com.syvolio.man.ui.adapter.TrainingTagAdapter
import com.syvolio.man.utils.AppUtils
import com.syvolio.man.utils.CustomMedia.JZMediaIjk
import com.syvolio.man.utils.WxShareUtils
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_training_detail.*

class TrainingDetailActivity : MBaseActivity<TrainingDetailPresenterImp>(), TrainingDetailContract.TrainingDetailView {

    // Created in initView; the listeners and setData reach both adapters through ?. and do nothing
    // with them before that.
    var trainingTagAdapter: TrainingTagAdapter? = null
    // Holds the activity item list and the selected item that updatePriceShow, setData and toBuy
    // all read.
    var trainingDetailActivityItemAdapter: TrainingDetailActivityItemAdapter? = null
    // Read from the bundle in initData and reused in setData as the id in the WebView page
    // address; it stays null when the extra is absent.
    var trainingID: String?= null

    override fun initView() {
        super.initView()
        // The presenter must be set here because initData calls presenter?.loadTrainingDetail,
        // which is skipped while the presenter is null.
        setPresenter(TrainingDetailPresenterImp(this))
        trainingTagAdapter = TrainingTagAdapter(this)
        rv_training_tag.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_training_tag.adapter = trainingTagAdapter

        trainingDetailActivityItemAdapter = TrainingDetailActivityItemAdapter(this)
        rv_training_activity_item.layoutManager = LinearLayoutManager(this)
        rv_training_activity_item.adapter = trainingDetailActivityItemAdapter

    }

    override fun initViewListener() {
        super.initViewListener()
        // The main buy button passes true as isVIPPrice and the original-price button passes
        // false.
        tv_buy_training.setOnClickListener { toBuy(true) }
        tv_original_price.setOnClickListener { toBuy(false) }
        tv_vip_price.setOnClickListener {
            // With platformMemberStatus 1 this button opens VIPIntroductionActivity for a result.
            // Any other status, or no loaded entity, goes to toBuy(true), which does nothing
            // without an entity.
            if (presenter?.getTrainingEntity()?.platformMemberStatus == 1) {
                startNewActivityForResult(VIPIntroductionActivity::class.java, UserInfoKey.toOpenVipRequestCode)
            } else {
                toBuy(true)
            }
        }

        // Picking another activity item changes which price applies, so the price area is rebuilt.
        trainingDetailActivityItemAdapter?.setItemClickListener(object : IItemClickListener{
            override fun onItemClick(position: Int) {
                updatePriceShow()
            }
        })
        ll_share.setOnClickListener {
            // Before the detail loads, getTrainingEntity() gives null and a tap on share does
            // nothing.
            presenter?.getTrainingEntity()?.let {
                var shareEntity = ShareEntity()
                shareEntity.title = "报名|" + it.title
                shareEntity.description = it.discription
                shareEntity.path = String.format("/choiceness/pages/train-item/train-item?id=%s", it.id)
                shareEntity.thumbData = it.shareImg
                WxShareUtils.startToShareMiniProgram(this@TrainingDetailActivity, shareEntity)
            }

        }
        ll_support.setOnClickListener {
            onBackPressed()
        }
    }

    // Bundles the entity as a Serializable together with the price kind. The selected item
    // position is added only when the item adapter exists.
    private fun toBuy(isVIPPrice : Boolean) {
        presenter?.getTrainingEntity()?.let {
            var bundle = Bundle()
            bundle.putSerializable("trainingObj", it)
            bundle.putBoolean("isVIPPrice", isVIPPrice)
            trainingDetailActivityItemAdapter?.let {
                bundle.putInt("selectActivityPosition", it.selectItemActivityPosition)
            }
            startNewActivity(ConfirmTrainingOrderActivity::class.java, bundle)
        }
    }


    override fun initData() {
        super.initData()
        // If the bundle or its "trainingID" key is missing, nothing is requested and the screen
        // keeps its empty layout.
        getBundle()?.let {
            trainingID = it.getString("trainingID")
            trainingID?.let {
                showLoading(getString(R.string.loading))
                presenter?.loadTrainingDetail(it)
            }
        }
    }

    private fun setData(trainingEntity: TrainingEntity) {

        // imgType 1 shows the still cover and 2 the player. Any other value hides both views but
        // still takes the else branch and sets up the player with img.
        iv_training_cover.visibility = if (trainingEntity.imgType == 1) View.VISIBLE else View.GONE
        video_player.visibility = if (trainingEntity.imgType == 2) View.VISIBLE else View.GONE

        if (trainingEntity.imgType == 1) {
            iv_training_cover.setNormalImg(trainingEntity.img)
        } else {
            video_player.setUp(trainingEntity.img, "", Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java)
            // The video is always set up, but it only starts by itself on Wi-Fi.
            if (AppUtils.isWifiConnectivity(this)) {
                video_player.startVideo()
            }
        }

        tv_training_title.text = trainingEntity.title
        tv_training_description.text = trainingEntity.discription
        tv_training_favorite_num.text = trainingEntity.joinScore.toString()
        tv_training_bottom_title.text = trainingEntity.claim
        tv_training_time.text = trainingEntity.cycle
        tv_training_location.text = trainingEntity.address
        tv_training_phone.text = trainingEntity.mobile
        tv_training_detail_watch_num.text = trainingEntity.readNum.toString()

        // Tags come as one comma-separated string, so "a,b" becomes two entries. A null or empty
        // string leaves the adapter as it was.
        if (!trainingEntity.tag.isNullOrEmpty()) {
            trainingTagAdapter?.replaceAll(trainingEntity.tag.split(","))
        }

        // The items must be replaced before updatePriceShow, which reads the adapter's selected
        // item.
        trainingDetailActivityItemAdapter?.replaceAllData(trainingEntity.cityTennisActivityItemVos)
        updatePriceShow()

        // State 2 disables the buy button whatever the items are. Text set from here on replaces
        // the label updatePriceShow just wrote.
        if (trainingEntity.state == 2) {
            tv_buy_training.isSelected = false
            tv_buy_training.isClickable = false
            tv_buy_training.text = getString(R.string.has_finish)
        } else {
            // The button is enabled only when at least one item has state 1. Its label then uses
            // the selected item's price, or its memberPrice, depending on member status.
            if (trainingEntity.cityTennisActivityItemVos.any { it.state == 1 }) {
                if (trainingEntity.platformMemberStatus == 1) {
                    tv_buy_training.text = "￥ " + trainingDetailActivityItemAdapter?.selectItemActivity?.price + " " + getString(R.string.apply_now)
                } else {
                    tv_buy_training.text = "￥ " + trainingDetailActivityItemAdapter?.selectItemActivity?.memberPrice + " " + getString(R.string.apply_now)
                }
                tv_buy_training.isClickable = true
                tv_buy_training.isSelected = true
            } else {
                tv_buy_training.text = getString(R.string.has_no_select_activity_item)
                tv_buy_training.isSelected = false
                tv_buy_training.isClickable = false
            }
        }


        // The long-form detail comes from a remote page, keyed by trainingID, shown in the
        // WebView.
        val url = String.format("http://detail-host.example//html/cityActivity/index.jsp?id=%s", trainingID)
        wv_training_detail.loadUrl(url)
    }


    // Status 1 shows the two-price block; any other status shows the single buy button with
    // memberPrice. With no adapter or no selected item, the code falls through to show the single
    // button with whatever text it already had.
    private fun updatePriceShow() {
        trainingDetailActivityItemAdapter?.let {
            it.selectItemActivity?.let {
                if (presenter?.getTrainingEntity()?.platformMemberStatus != 1) {
                    ll_not_vip.visibility = View.GONE
                    tv_buy_training.visibility = View.VISIBLE
                    tv_buy_training.text = "￥" + it.memberPrice + " 立即购买"
                    tv_buy_training.isSelected = true
                } else {
                    ll_not_vip.visibility = View.VISIBLE
                    tv_buy_training.visibility = View.GONE
                    val priceWithUnit = "￥" + it.price + "\n" + resources.getString(R.string.original_price)
                    var priceSpannable = SpannableString(priceWithUnit)
                    // For a price whose text is "199", length + 1 = 4. So "￥199" (indices 0 to 4)
                    // gets 15dp, and the newline plus label (4 to the end) gets 11dp.
                    priceSpannable.setSpan(AbsoluteSizeSpan(15, true), 0, it.price.toString().length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    priceSpannable.setSpan(AbsoluteSizeSpan(11, true), it.price.toString().length + 1, priceWithUnit.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    tv_original_price.text = priceSpannable

                    val priceVIPWithUnit = "￥" + it.memberPrice + "\n" + resources.getString(R.string.string_vip_price)
                    var vipPriceSpannable = SpannableString(priceVIPWithUnit)
                    // The same split applies to memberPrice, with the VIP label after the newline.
                    vipPriceSpannable.setSpan(AbsoluteSizeSpan(15, true), 0, it.memberPrice.toString().length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    vipPriceSpannable.setSpan(AbsoluteSizeSpan(11, true), it.memberPrice.toString().length + 1, priceVIPWithUnit.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    tv_vip_price.text = vipPriceSpannable
                }
                return
            }
        }
        ll_not_vip.visibility = View.GONE
        tv_buy_training.visibility = View.VISIBLE

    }

    // Builds a "label:value" line with the label and the value in two grey tones, parsed through
    // Html.fromHtml.
    private fun formatText(label : String, data : String) : Spanned {
        val formatText = String.format("<font color=\"#585858\">%s</font>:<font color=\"#A8A8A8\">%s</font>", label, data)
        return Html.fromHtml(formatText)
    }

    // This is the presenter's success callback, and all view filling happens in setData.
    override fun loadTrainingDetailSuccess(data: TrainingEntity) {
        setData(data)
    }

    // On failure, the presenter's message is only shown as a bottom toast.
    override fun loadTrainingDetailFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_training_detail
    }
}
