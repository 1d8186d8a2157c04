/*
 * Shows one product's page in a web view with buttons to buy at the normal or member price, share
 * it as a WeChat mini-program card, or go back. initData reads materialID from the bundle and asks
 * the presenter for the product, and onResume asks again each time the screen returns. A
 * successful load reaches setData, which picks one of two button layouts from
 * platformMemberStatus. The click handlers read the last loaded product from the presenter, so
 * buying and sharing do nothing until a load has succeeded.
 */
package com.syvolio.man.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.TextView

import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.R
import com.syvolio.man.contract.ProductDetailContract
import com.syvolio.man.contract.presenter.ProductDetailPresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.WxShareUtils
import com.syvolio.man.widget.MWebView

class ProductDetailActivity : MBaseActivity<ProductDetailPresenterImp>(), ProductDetailContract.ProductDetailView {

    /**
     * Filled in initData from the "materialID" bundle key that the product list passes.
     */
    var materialID = ""

    override fun initView() {
        super.initView()

        setPresenter(ProductDetailPresenterImp(this))

        // Zoom is turned off, and the wide viewport with overview mode fits the page to the screen
        // width.
        findViewById<MWebView>(R.id.webView).settings.setBuiltInZoomControls(false)
        findViewById<MWebView>(R.id.webView).settings.setSupportZoom(false)
        findViewById<MWebView>(R.id.webView).settings.setDisplayZoomControls(false)
        findViewById<MWebView>(R.id.webView).settings.setUseWideViewPort(true)
        findViewById<MWebView>(R.id.webView).settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        findViewById<MWebView>(R.id.webView).settings.setLoadWithOverviewMode(true)
    }

    override fun initViewListener() {
        super.initViewListener()

        findViewById<TextView>(R.id.tv_original_price).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                toBuy(false)
            }

        })

        findViewById<TextView>(R.id.tv_vip_price).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A status other than 1, including null before any load, takes the member-price
                // path; toBuy then does nothing if no product is loaded yet.
                if (presenter?.getProductDetailData()?.platformMemberStatus != 1) {
                    // 按会员价购买
                    toBuy(true)
                } else {
                    // 进入会员介绍页面
                    startNewActivity(VIPIntroductionActivity::class.java)
                }

            }
        })

        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter?.getProductDetailData()?.let {
                    val entity = ShareEntity()
                    entity.title = it.name
                    entity.description = it.description
                    // The product id is the id query parameter of the mini-program page path.
                    entity.path = String.format("/pages/support-content/support-content?id=%s", it.id)
                    entity.thumbData = it.img
                    WxShareUtils.startToShareMiniProgram(this@ProductDetailActivity, entity)
                }
            }

        })

        findViewById<LinearLayout>(R.id.ll_support).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This button only leaves the screen.
                onBackPressed()
            }

        })
    }

    private fun toBuy(isVipPrice: Boolean) {
        presenter?.getProductDetailData()?.let {
            val bundle = Bundle()
            // The whole bean travels serialized together with the price flag; the order screen
            // must read "materialProductBean" and "isVIPPrice".
            bundle.putSerializable("materialProductBean", it)
            bundle.putBoolean("isVIPPrice", isVipPrice)
            startNewActivity(ConfirmMaterialOrderActivity::class.java, bundle)
        }
    }

    override fun initData() {
        super.initData()
        materialID = bundle?.getString("materialID","").toString()
        showLoading(getString(R.string.loading))
        presenter?.loadProductDetail(materialID)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the buttons reflect current data after returning from another
        // screen.
        presenter?.loadProductDetail(materialID)
    }

    private fun setData(materialBean: ProductBean) {
        findViewById<MWebView>(R.id.webView).loadUrl(materialBean.content)
        // Status other than 1 gives a single button: the original-price view is hidden and the
        // member price is shown with a buy label.
        if (materialBean.platformMemberStatus != 1) {
            findViewById<TextView>(R.id.tv_original_price).visibility = View.GONE
            findViewById<TextView>(R.id.tv_vip_price).background = resources.getDrawable(R.drawable.shape_material_detail_vip_by_bg)
            var vipPriceText = "￥" + materialBean.memberPrice + "  " + "立即购买"
            val vipPriceSpannable = SpannableString(vipPriceText)
            // Bold starts at index 1, after the ￥ sign; for memberPrice "9.9" it covers "9.9  "
            // plus the label.
            vipPriceSpannable.setSpan(StyleSpan(Typeface.BOLD), 1, vipPriceText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.tv_vip_price).text = vipPriceSpannable
        } else {
            // Otherwise both buttons are shown, each with the price on the first line and a label
            // on the second.
            val priceText = "￥" + materialBean.price + "\n" + resources.getString(R.string.original_price)
            val priceSpannable = SpannableString(priceText)
            // For price "19.9", index 0 to 5 covers "￥19.9" at 13sp, and index 5 onward, the
            // newline and label, gets 11sp.
            priceSpannable.setSpan(AbsoluteSizeSpan(13, true), 0, materialBean.price.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            priceSpannable.setSpan(AbsoluteSizeSpan(11, true), materialBean.price.length + 1, priceText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.tv_original_price).text = priceSpannable
            // 会员价
            var vipPriceText = "￥" + materialBean.memberPrice + "\n" + resources.getString(R.string.string_vip_price)
            val vipPriceSpannable = SpannableString(vipPriceText)
            vipPriceSpannable.setSpan(AbsoluteSizeSpan(13, true), 0, materialBean.memberPrice.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            vipPriceSpannable.setSpan(AbsoluteSizeSpan(11, true), materialBean.memberPrice.length + 1, vipPriceText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            vipPriceSpannable.setSpan(StyleSpan(Typeface.NORMAL), 1, vipPriceText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.tv_vip_price).text = vipPriceSpannable
            // 设置背景并可见
            findViewById<TextView>(R.id.tv_original_price).visibility = View.VISIBLE
            // This background is for the right-hand button when both buttons are visible.
            findViewById<TextView>(R.id.tv_vip_price).background = resources.getDrawable(R.drawable.shape_material_detail_vip_right_by_bg)
        }
        // The button row is made visible only here, after a successful load.
        findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
    }

    override fun loadProductDetailSuccess(materialBean: ProductBean) {
        setData(materialBean)
    }

    /**
     * Nothing changes on failure, so the buttons stay as they were.
     */
    override fun loadProductDetailFailed(msg: String) {

    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_material_goods_detail
    }

}
