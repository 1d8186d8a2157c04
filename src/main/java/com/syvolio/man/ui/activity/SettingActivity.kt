/*
 * Settings screen that shows cache size, app version and a bound or unbound label taken from the
 * bundled "userMobile", and links its rows to other screens. The update row asks
 * CheckForUpdatePresenterImp for the latest release. The success callback compares the server
 * version with the installed one, and only a newer one leads to a storage permission request and
 * then an UpdateDialog. Logging out goes through a reused CommonDialog: confirming removes the
 * stored "token", opens the login type screen with isReLogin set, and finishes this one.
 */
package com.syvolio.man.ui.activity

import android.Manifest
import android.os.Bundle
import com.tbruyelle.rxpermissions2.RxPermissions
import com.syvolio.main.entity.bean.CheckForUpdateBean
import com.syvolio.man.R
import com.syvolio.man.contract.CheckForUpdateContract
import com.syvolio.man.contract.presenter.CheckForUpdatePresenterImp
import com.syvolio.man.dialog.CommonDialog
import com.syvolio.man.dialog.UpdateDialog
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.AppUtils
import com.syvolio.man.utils.CacheUtils
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.toast.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_setting.*
import java.util.Comparator

class SettingActivity : MBaseActivity<CheckForUpdatePresenterImp>(), CheckForUpdateContract.CheckForUpdateView {
    /**
     * Created on the first showDialog and reused afterwards; its texts and listener are set again
     * each time it is shown.
     */
    private var commonDialog: CommonDialog? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        super.initView()
       setPresenter(CheckForUpdatePresenterImp(this))

        try {
            // Measuring the cache can throw; on failure the label keeps its layout text and only
            // the stack trace is printed.
            tv_cache.text = CacheUtils.getInstance().getCacheSize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tv_version.text = AppUtils.getVersionName(this)
    }

    override fun initData() {
        super.initData()

        // With no bundle the label is left as laid out; an absent or empty "userMobile" counts as
        // unbound.
        getBundle()?.let {
            val userMobile = it.getString("userMobile","")
            if(userMobile.isNullOrEmpty()){
                tv_binding.text = "未绑定"
            }else{
                tv_binding.text = "已绑定"
            }
        }

    }

    override fun initViewListener() {
        super.initViewListener()
        rl_binding.setOnClickListener {
            startNewActivity(BindingMobileActivity::class.java)
        }
        rl_cache.setOnClickListener {
            // Clearing runs synchronously between showLoading and hideLoading, and the label is
            // then set to a fixed zero rather than measured again.
            showLoading()
            CacheUtils.getInstance().clearImageAllCache(this)
            hideLoading()
            tv_cache.text = "0kb"
        }

        rl_update.setOnClickListener {
            showLoading()
            presenter?.checkForUpdate()
        }

        rl_about.setOnClickListener {
            startNewActivity(AboutUsActivity::class.java)
        }

        tv_clear_user_info.setOnClickListener {
            showDialog()
        }
        rl_login_out.setOnClickListener {
            startNewActivity(LoginOutActivity::class.java)
        }
    }

    private fun showDialog() {
        if (commonDialog == null) {
            commonDialog = CommonDialog(this@SettingActivity)
        }
        commonDialog?.let {
            it.setTitle("温馨提示")
            it.setContent("你确定要退出登录吗?")
            it.setCancelText("再想想")
            it.setSureText("退出")
            it.setDialogClickListener(object : IDialogClickCallback {
                override fun onPositive(msg: String) {
                    // Only the token entry is removed; finish takes this screen off the stack once
                    // the login type screen is started.
                    SharedPreferencesUtil.getInstance(this@SettingActivity).remove("token")
                        val bundle = Bundle()
                        bundle.putBoolean("isReLogin",true)
                        startNewActivity(SelectLoginTypeActivity::class.java,bundle)
                        finish()
                }

                override fun onNegative(msg: String) {

                }

            })
            it.show()
        }
    }

    /**
     * Versions are compared part by part as numbers against the installed version; only a newer
     * one leads to the permission request.
     */
    private fun compareVersion(checkForUpdateBean: CheckForUpdateBean) {
        // Missing or non-numeric parts count as 0, so "1.2" equals "1.2.0". For "1.10" against
        // "1.9", the first parts tie at 1 and then 10 > 9, giving a positive result where a plain
        // string comparison would give a negative one.
        val versionComparator: Comparator<String> = Comparator { version1, version2 ->
            val a = version1.split("."); val b = version2.split(".")
            (0 until maxOf(a.size, b.size)).map { (a.getOrNull(it)?.toIntOrNull() ?: 0).compareTo(b.getOrNull(it)?.toIntOrNull() ?: 0) }.firstOrNull { it != 0 } ?: 0
        }
        val compare: Int = versionComparator.compare(checkForUpdateBean.version, AppUtils.getVersionName(this))
        // Equal versions are not positive, so they also end in the up-to-date toast.
        if (compare > 0) {
            requestPermission(checkForUpdateBean)
        } else {
            ToastUtils.showButtomToast(this, "已经是最新版本")
        }
    }

    private fun requestPermission(checkForUpdateBean: CheckForUpdateBean) {
        // The update goes ahead only when both storage permissions are granted; a refusal ends
        // silently with no message.
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean) {
                    if (aBoolean) {
                        update(checkForUpdateBean)
                    }
                }
            })
    }

    private fun update(checkForUpdateBean: CheckForUpdateBean) {
        val updateDialog: UpdateDialog = UpdateDialog(this@SettingActivity)
        // Each comma in the description becomes a line break, so a list like "a,b" shows one item
        // per line.
        updateDialog.setContent(checkForUpdateBean.discription.replace(",", "\n"))
        updateDialog.setTitleText(checkForUpdateBean.title)
        // A state of "2" makes the dialog a forced upgrade; every other value leaves it optional.
        updateDialog.setIsForcedUpgrade(checkForUpdateBean.state == "2")
        updateDialog.show()
    }

    override fun checkForUpdateFailed(msg: String) {
    }

    override fun checkForUpdateSuccess(checkForUpdateBean: CheckForUpdateBean) {
        compareVersion(checkForUpdateBean)
    }
}
