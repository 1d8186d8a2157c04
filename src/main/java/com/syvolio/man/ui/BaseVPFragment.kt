/*
 * Serves as the base for fragments shown in pages. It implements BaseView with a loading dialog
 * that is created once and reused, detaches whatever presenter a subclass set when the fragment is
 * destroyed, and offers a login check and activity-launch helpers.
 */
package com.syvolio.man.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.dialog.LoadingDialog
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.StringUtils

/** Base of the pager fragments: inflates getPageLayoutID(), then runs initView, initViewListener, initData. */
abstract class BaseVPFragment<MPresenter : BasePresenter<*>?> : Fragment(), BaseView {
    /**
     * Stays null until a subclass sets it, and onDestroy detaches it only if it was set.
     */
    var presenter: MPresenter? = null

    private var progressDialog: LoadingDialog? = null

    protected abstract fun getPageLayoutID(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getPageLayoutID(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run only after the view exists, so initView can look up child views. initData
        // comes last, so listeners are in place before any data arrives.
        initView()
        initViewListener()
        initData()
    }

    override fun onDestroy() {
        // This runs in onDestroy rather than onDestroyView, so the presenter stays attached while
        // the fragment lives, even across view re-creation.
        presenter?.detachView()
        super.onDestroy()
    }

    protected open fun initView() {}

    protected open fun initViewListener() {}

    protected open fun initData() {}

    /** Logged in when a token is saved. */
    fun isLogin(): Boolean {
        // Before the fragment is attached there is no context, so this reports logged out instead
        // of failing.
        val ctx = context ?: return false
        return SharedPreferencesUtil.getInstance(ctx).getString("token", "").isNotEmpty()
    }

    open fun startNewActivity(cls: Class<*>?) {
        startActivity(Intent(context, cls))
    }

    open fun startNewActivity(cls: Class<*>?, extras: Bundle?) {
        val intent = Intent(context, cls)
        if (extras != null) intent.putExtras(extras)
        startActivity(intent)
    }

    open fun startNewActivityForResult(cls: Class<*>?, extras: Bundle?, requestCode: Int) {
        val intent = Intent(context, cls)
        if (extras != null) intent.putExtras(extras)
        startActivityForResult(intent, requestCode)
    }

    override fun showProgressLoading(msg: String?) {
        val act = activity ?: return
        // The dialog is built once, on first use, and later calls only change its message.
        if (progressDialog == null) progressDialog = LoadingDialog(act)
        progressDialog?.setMessage(StringUtils.formatNull(msg))
        // Showing it only when hidden means repeated calls just update the text, and any exception
        // thrown by show is printed and ignored.
        if (progressDialog?.isShowing == false) {
            try {
                progressDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun hideLoading() {
        try {
            if (progressDialog?.isShowing == true) progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finishing a request only hides the loading dialog, and network and token errors do nothing
     * unless a subclass overrides them.
     */
    override fun onComplete() {
        hideLoading()
    }

    override fun onNetworkError() {}

    override fun onTokenError() {}
}
