/*
 * Base activity that subclasses extend by supplying a layout id and overriding hooks, which
 * onCreate calls in a fixed order: bar setup, content view, views, listeners, data. An optional
 * presenter is detached in onDestroy. Loading callbacks from BaseView all go to one LoadingDialog
 * that is created lazily and reused. Helpers start activities with optional extras and style the
 * status bar through StatusBarUtil.
 */
package com.syvolio.man.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.dialog.LoadingDialog
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.utils.StringUtils
import com.syvolio.man.utils.statuesbar.StatusBarUtil

abstract class MBaseActivity<MPresenter : BasePresenter<*>?> : FragmentActivity(), BaseView,
    INetworkViewListener {
    var presenter: MPresenter? = null

    /**
     * The presenter property already compiles to JVM methods with these names, so these functions
     * are renamed on the JVM to avoid a signature clash.
     */
    @JvmName("setPresenterFun")
    fun setPresenter(p: MPresenter?) {
        presenter = p
    }

    @JvmName("getPresenterFun")
    fun getPresenter(): MPresenter? = presenter

    private var progressDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the window and bar setup comes before the layout. Views
        // exist by the time initView, listeners and data run.
        initSystemBarStatus()
        setContentView(getPageLayoutID())
        initView()
        initViewListener()
        initData()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRestart() {
        super.onRestart()
    }

    val bundle: Bundle?
        get() = intent.extras

    /**
     * This has the same JVM name clash as presenter, because the bundle property already compiles
     * to getBundle.
     */
    @JvmName("getBundleFun")
    fun getBundle(): Bundle? {
        return intent.extras
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        if (null != presenter) {
            presenter!!.detachView()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    protected open fun initData() {}

    override fun onNetworkError() {}
    override fun networkErrClickRefresh() {}

    override fun onTokenError() {}
    fun needReloadData() {}

    protected open fun startNewActivity(cls: Class<*>?, extras: Bundle?) {
        val intent = Intent(this, cls)
        if (extras != null) intent.putExtras(extras)
        startActivity(intent)
    }

    open fun startNewActivity(cls: Class<*>?) {
        startActivity(Intent(this, cls))
    }

    protected open fun startNewActivityForResult(cls: Class<*>?, requestCode: Int) {
        startNewActivityForResult(cls, null, requestCode)
    }

    protected open fun startNewActivityForResult(cls: Class<*>?, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(this, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    protected open fun initSystemBarStatus() {
        window.setBackgroundDrawable(null)
        setSystemBarStatus(false)
    }

    override fun onComplete() {
        // Every completed request hides the dialog, even one that was never shown.
        hideLoading()
    }

    override fun showProgressLoading(msg: String?) {
        showLoadDialog(StringUtils.formatNull(msg))
    }

    fun showLoading() {
        showProgressLoading("")
    }

    fun showLoading(msg: String?) {
        showProgressLoading(msg)
    }

    /**
     * Dismisses the dialog only if it exists and is showing. The instance is kept for reuse, and a
     * failure is printed rather than thrown.
     */
    override fun hideLoading() {
        try {
            if (progressDialog != null) {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showLoadDialog(msg: String?) {
        // Creates the dialog once, on first use. Later calls only update the message, and show is
        // skipped while the dialog is visible, so repeated calls never stack dialogs.
        if (progressDialog == null) progressDialog = LoadingDialog(this@MBaseActivity)
        if (progressDialog != null) {
            progressDialog?.setMessage(msg)
            if (!progressDialog?.isShowing!!) {
                try {
                    progressDialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    protected open fun initView() {}

    open fun initViewListener() {}

    protected open fun setSystemBarStatus(fitSystemWindows: Boolean) {
        setSystemBarStatus(fitSystemWindows, 0)
    }

    protected open fun setSystemBarStatus(fitSystemWindows: Boolean, barColor: Int) {
        StatusBarUtil.setRootViewFitsSystemWindows(this@MBaseActivity, fitSystemWindows)
        StatusBarUtil.setTranslucentStatus(this@MBaseActivity)
        // Zero means no color, which is what initSystemBarStatus passes, leaving a translucent bar
        // with no color set.
        if (barColor != 0) {
            setSystemBarColor(barColor)
        }
    }

    protected open fun setSystemBarColor(barColor: Int) {
        // barColor is looked up through resources.getColor, so it must be a color resource id, not
        // a raw color value.
        StatusBarUtil.setStatusBarColor(this@MBaseActivity, resources.getColor(barColor), true)
    }

    protected abstract fun getPageLayoutID(): Int
}
