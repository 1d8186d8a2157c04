package com.syvolio.man.ui.activity

import android.view.KeyEvent
import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.widget.MWebView
import kotlinx.android.synthetic.main.activity_html.*

class H5Activity : MBaseActivity<BasePresenter<BaseView>>() {

    override fun getPageLayoutID(): Int {
        return R.layout.activity_html
    }

    // Both are read in initView and url is used in initData; a null url loads nothing.
    private var url: String? = null
    private var title: String? = null
    override fun initView() {
        super.initView()
        val bundle = getBundle()
        if (bundle != null) {
            url = bundle.getString("url")
            title = bundle.getString("title")
        }
        if (title.isNullOrEmpty()) {
            webview.setOnTitleListener(object : MWebView.TitleListener {
                override fun getTitle(title: String?) {
                }
            })
        } else {
            title_view.setTitle(title)
        }
    }

    override fun initViewListener() {
        super.initViewListener()
        webview.setMWebChromeClient()
        webview.setMWebViewClient()
    }

    override fun initData() {
        super.initData()
        if (url != null) {
            if (!url!!.startsWith("http") && !url!!.startsWith("file://")) {
                url = "https://$url"
            }
            webview.loadUrl(url)
        }
    }

    // The back key returns to the previous page while history exists. With none, it calls finish
    // and still passes the event on.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack()//返回上一个页面
                return true
            } else {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // Releases and destroys the web view before the normal back handling. Any exception there is
    // printed, so the back action still runs.
    override fun onBackPressed() {
        try {
            if (webview != null) {
                webview.release()
                webview.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }

}
