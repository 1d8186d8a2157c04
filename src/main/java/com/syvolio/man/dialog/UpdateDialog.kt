/*
 * Offers an app update, then downloads the package, checks it and hands it to the installer while
 * showing progress. Confirming starts the download through the DownloadUtil singleton and turns
 * the cancel button into an exit button; cancelling sets that singleton's stop flag. A finished
 * file is installed only if isSameSignedPackage accepts it; otherwise it is deleted and handled as
 * a failure. forcedUpgrade decides whether cancel is shown before confirming and whether a failure
 * reports finish() or onNegative().
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.utils.AppInstallUtils
import com.syvolio.man.utils.DownloadUtil
import com.syvolio.man.utils.FileHelper
import com.syvolio.man.utils.MLogUtils

import java.io.File

/**
 * 更新dailog
 */
class UpdateDialog : MBaseDialog {

    private var dialogClickListener: UpdateDialogClickListener? = null
    /**
     * Changed only through setIsForcedUpgrade; false lets the user dismiss before downloading and
     * makes a failure report onNegative.
     */
    private var forcedUpgrade : Boolean = false
    private var downloadUrl : String = "http://qiniu.tennisclub.example/tennisMan.apk"

    constructor(context: Activity) : super(context) {
        initView()
    }

    override fun initView() {
        super.initView()
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null)
        setContentView(view)
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = (mContext.resources.displayMetrics.widthPixels * 0.9).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        // Back press and outside taps cannot close it, so tv_cancel and tv_sure are the only ways
        // out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initViewListener()
    }

    fun initViewListener(){
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialogClickListener?.onNegative()
            // Raises the shared stop flag so DownloadUtil can halt a download started by tv_sure;
            // it is set even when no download was started.
            DownloadUtil.get().doStopDownload = true
            dismiss()
        }

        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dialogClickListener?.onPositive("")
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            // In forced mode setIsForcedUpgrade hid this button, so it is shown again here to give
            // the user a way to quit during the download.
            if (forcedUpgrade){ //强制更新
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_cancel).text = "退出"
            findViewById<TextView>(R.id.tv_sure).visibility = View.GONE

            startDownload(downloadUrl)
        }
    }

    fun setIsForcedUpgrade(isForcedUpgrade : Boolean){
        forcedUpgrade = isForcedUpgrade
        if (isForcedUpgrade){
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        }
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setContent(msg: String) {
        findViewById<TextView>(R.id.tv_message).text = msg
    }

    interface UpdateDialogClickListener {
        fun onPositive(msg: String?)
        fun onNegative()
        fun finish()
    }

    private fun startDownload(url: String?) {
        val updatePath = FileHelper.getUpdatePath(mContext)
        DownloadUtil.get().download(
                url,
                updatePath.path,
                object : DownloadUtil.OnDownloadListener {
                    override fun onDownloadSuccess(file: File) {
                        // A package from another app or signed with another key is deleted and
                        // reported the same way as a failed download.
                        if (isSameSignedPackage(file)) {
                            AppInstallUtils.newInstallApk(mContext, file)
                        } else {
                            file.delete()
                            onDownloadFailed()
                        }
                    }

                    override fun onDownloading(progress: Int) {
                        findViewById<ProgressBar>(R.id.progressBar).progress = progress
                        MLogUtils.i("progress", "$progress=========")
                    }

                    override fun onDownloadFailed() {
                        if (forcedUpgrade){
                            dialogClickListener?.finish()
                        }else{
                            dialogClickListener?.onNegative()
                        }
                    }
                })
    }

    @Suppress("DEPRECATION")
    private fun isSameSignedPackage(file: File): Boolean {
        return try {
            val pm = mContext.packageManager
            // A null result means the file could not be read as a package, and that counts as a
            // mismatch.
            val archive = pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != mContext.packageName) return false
            val installed = pm.getPackageInfo(mContext.packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures
            val installedSigs = installed.signatures
            // Signatures are compared as sets, so their order does not matter; a missing or empty
            // array fails the check, and so does any exception thrown while reading package info.
            archiveSigs != null && installedSigs != null && archiveSigs.isNotEmpty() &&
                    archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: Exception) {
            false
        }
    }

}
