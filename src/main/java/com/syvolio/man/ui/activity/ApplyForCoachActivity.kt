/*
 * Collects a coach-application form, uploads two photos to Qiniu cloud storage and submits the
 * form through a presenter. Some field taps open an input or venue-list screen whose results
 * arrive in onActivityResult. Other taps open a select dialog that writes straight into
 * identifyCoachParamsBean, which every path fills under "identify.*" keys. A photo tap marks one
 * of two image views selected, takeSuccess keeps the picked file path, and checkQiNiuToken either
 * uploads at once or waits for a token using the autoUpload flag. Confirm validates the bean and
 * hands its params to ApplyCoachPresenterImp, whose callbacks show a dialog or a toast.
 */
package com.syvolio.man.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.TextView

import com.google.gson.Gson
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.syvolio.main.entity.bean.IdentifyCoachParamsBean
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.ApplyForCoachKey
import com.syvolio.man.contract.ApplyCoachContract
import com.syvolio.man.contract.QiNiuContract
import com.syvolio.man.contract.presenter.ApplyCoachPresenterImp
import com.syvolio.man.contract.presenter.QiNiuPresenterImp
import com.syvolio.man.dao.ApplyForCoachExampleDialog
import com.syvolio.man.dialog.CommonDialog
import com.syvolio.man.dialog.CommonSelectDialog
import com.syvolio.man.dialog.popview.PopBottomSelectView
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.utils.MLogUtils
import com.syvolio.man.utils.StringUtils
import com.syvolio.man.utils.toast.ToastUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_apply_for_coach.*
import org.devio.takephoto.model.TResult
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the view for both the Qiniu-token presenter and the application presenter, and inherits
 * the camera/album picker (takePhoto, cropOptions, takeSuccess) from TakePhotoActivity.
 */
class ApplyForCoachActivity : TakePhotoActivity(), QiNiuContract.QiNiuView, ApplyCoachContract.ApplyCoachView {

    private var qiNiuPresenter: QiNiuPresenterImp? = null
    /**
     * Absolute path of the most recently picked image; it is replaced on every successful pick and
     * read by uploadFileResult.
     */
    private var filePath: String? = null
    private var exampleDialog: ApplyForCoachExampleDialog? = null

    private var applyCoachPresenter: ApplyCoachPresenterImp? = null

    /**
     * True only while an upload is waiting on a token request started by checkQiNiuToken. It
     * decides whether loadQiNiuSuccess and loadQiNiuFailed act, so the token loads from initData
     * and from the end of an upload never start an upload.
     */
    private var autoUpload = false

    override fun getPageLayoutID(): Int {
        return R.layout.activity_apply_for_coach
    }

    override fun initView() {
        super.initView()
        qiNiuPresenter = QiNiuPresenterImp(this)
        applyCoachPresenter = ApplyCoachPresenterImp(this)
    }

    override fun initData() {
        super.initData()
        // Fetches a token up front so a later photo pick can upload without waiting; autoUpload is
        // false here, so success triggers no upload.
        qiNiuPresenter?.loadQiNiuToken()
    }

    override fun initViewListener() {
        super.initViewListener()

        ll_name.setOnClickListener {
            // The current label text is passed as the starting value, and the edited value comes
            // back under the same "inputText" key in onActivityResult.
            val bundle = Bundle()
            bundle.putString("hintText", "设置真实姓名(不超过8个字)")
            bundle.putString("inputText", tv_real_name.text.toString())
            bundle.putString("typeViewText", "真实姓名提交后无法更改")
            bundle.putString("title", "真实姓名")
            startNewActivityForResult(InPutActivity::class.java, bundle, ApplyForCoachKey.realNameRequestCode)
        }

        rl_card_number.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("hintText", "设置证件号码")
            bundle.putString("inputText", tv_card_number.text.toString())
            bundle.putString("typeViewText", "证件号码提交后无法更改")
            bundle.putString("title", "证件号码")
            startNewActivityForResult(InPutActivity::class.java, bundle, ApplyForCoachKey.cardNumberRequestCode)
        }

        ll_card_type.setOnClickListener {
            // For this row and the next three, the param key decides how the choice is stored; see
            // showSelectDialog.
            showSelectDialog("identify.cardType", "证件类型", cardType, tv_card_type)
        }

        rl_education.setOnClickListener {
            showSelectDialog("identify.education", "学历", eductionList, tv_education)
        }

        rl_qualifications.setOnClickListener {
            showSelectDialog("identify.qualifications", "资质（可多选）", qualificationsList, tv_qualifications)
        }

        rl_leans.setOnClickListener {
            showSelectDialog("identify.speciality", "学习途径", leansList, tv_leans)
        }

        rl_venue.setOnClickListener {
            // Clears the stored venue before opening the list. Only a RESULT_OK reply with a
            // non-null venueID puts one back, so backing out leaves the key empty while tv_venue
            // still shows the old name.
            identifyCoachParamsBean.putString("identify.venuesId","")
            startNewActivityForResult(VenuesListActivity::class.java, ApplyForCoachKey.selectVenueRequestCode)

        }

        iv_photo.setOnClickListener {

            // The selected flags record which image the next upload is for. uploadFileResult reads
            // iv_photo.isSelected when the upload finishes, so both flags must be set before the
            // picker opens.
            iv_photo.isSelected = true
            iv_job_photo.isSelected = false

            showSelectImgView()
        }

        iv_job_photo.setOnClickListener {
            iv_photo.isSelected = false
            iv_job_photo.isSelected = true

            showSelectImgView()

        }

        tv_confirm.setOnClickListener {

            // isInputAll returns a message describing what is missing, or an empty string when the
            // form is complete; only in that case is the request sent.
            val result = identifyCoachParamsBean.isInputAll()

            if (result.isNotEmpty()) {
                ToastUtils.showButtomToast(this, result)
                return@setOnClickListener
            }

            confirmApply()

        }

        tv_show_demo_photo.setOnClickListener {
            // Passes 1 for the personal-photo demo link and 2 for the job-photo link; one dialog
            // instance is reused for both.
            showCameraExampleDialog(1)
        }

        tv_show_job_demo.setOnClickListener {
            showCameraExampleDialog(2)
        }

        title_view.setRightTextClickListener {
            val intent  = Intent(this,H5Activity::class.java)
            val bundle = Bundle()
            bundle.putString("title","认证须知")
            bundle.putString("url","http://app-api.coach-demo.example/html/coach/certifiedNotice.jsp")
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * The order of these lists matters for the single-choice rows, because showSelectDialog stores
     * the chosen position rather than the text. Reordering entries changes the value sent for an
     * existing choice.
     */
    private val eductionList: MutableList<String> by lazy {

        mutableListOf("大专", "本科", "研究生及以上", "其他")
    }

    private val qualificationsList: MutableList<String> by lazy {

        mutableListOf("PTR", "USPTA", "ITF", "其他")
    }

    private val leansList: MutableList<String> by lazy {

        mutableListOf("网球专业", "体校兼修", "业余爱好")
    }

    private val cardType: MutableList<String> by lazy {

        mutableListOf("身份证", "护照")
    }

    /**
     * Accumulates every form field under "identify.*" keys; its params are what confirmApply
     * submits.
     */
    private var identifyCoachParamsBean: IdentifyCoachParamsBean = IdentifyCoachParamsBean()


    private fun confirmApply() {



        // The loading indicator is shown before the request; on success a dialog opens, and on
        // failure the message is shown as a toast.
        showLoading()
        applyCoachPresenter?.applyCoach(identifyCoachParamsBean.params)
    }


    private fun showCameraExampleDialog(type: Int) {
        // Created once and reused; setShowType switches it between the two examples before each
        // show.
        if (exampleDialog == null) {
            exampleDialog = ApplyForCoachExampleDialog(this)
        }
        exampleDialog?.setShowType(type)
        exampleDialog?.show()
    }

    private fun showSelectDialog(paramsKey: String, title: String, data: MutableList<String>, textView: TextView) {
        // Qualifications is the only multi-select row and stores the selected text; every other
        // row stores the position. For example, picking the second card type stores that entry's
        // position, not its label.
        val dialog = CommonSelectDialog(this) { selectStr, selectPosition ->
            if (paramsKey == "identify.qualifications") {
                identifyCoachParamsBean.putString(paramsKey, selectStr)
            } else {
                identifyCoachParamsBean.putString(paramsKey, selectPosition)
            }

            textView.text = selectStr
        }
        dialog.setTitle(title)
        // The second argument turns on multi-select only for the qualifications key.
        dialog.setSelectData(data, paramsKey == "identify.qualifications")
        dialog.show()
    }

    /**
     * 展示选择图片弹窗
     */
    private fun showSelectImgView() {
        val selectImgView = PopBottomSelectView(this)
        selectImgView.setFirstName(getString(R.string.take_photo_to_upload))
        selectImgView.setSecondName(getString(R.string.select_from_album))
        selectImgView.setShowTitle(false)
        selectImgView.setCancelMessage(getString(R.string.cancel))
        selectImgView.setClickListener(object : PopBottomSelectView.ClickListener {
            override fun first() {
                // Camera captures go to a new file under temp on external storage, named by the
                // current time in milliseconds so each shot gets its own name. Parent directories
                // are created first.
                val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs();

                }
                val imageUri = Uri.fromFile(file);
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions)
            }

            override fun second() {
                // Album picking is limited to one image, which matches takeSuccess reading only
                // the first result.
                takePhoto.onPickMultipleWithCrop(1, cropOptions)
            }

            override fun cancel() {

            }
        })
        selectImgView.show()
    }

    /**
     * 拍照成功
     */
    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        Log.i("imageTest", Gson().toJson(result))
        // Requires a non-empty image list and an existing file at the first image's original path.
        // Anything else shows an error toast and keeps the previous filePath.
        if (result.images != null && result.images.size > 0 && File(result.images[0].originalPath).exists()) {
            filePath = result.images[0].originalPath
            checkQiNiuToken()

        } else {
            ToastUtils.showButtomToast(this, "获取图片错误")
        }
    }

    private fun checkQiNiuToken() {

        showLoading()

        val qiniuToken = qiNiuPresenter?.getQiNiuToken()

        // Without a token, the upload is deferred until loadQiNiuToken reports back. The loading
        // indicator stays up until the upload completes or the token request fails.
        if (qiniuToken.isNullOrEmpty()) {

            autoUpload = true
            qiNiuPresenter?.loadQiNiuToken()
        } else {
            uploadFileResult()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled screens or missing data are ignored, so labels and stored values keep their
        // previous state.
        if (resultCode == Activity.RESULT_OK && data != null) {

            when (requestCode) {

                ApplyForCoachKey.realNameRequestCode -> {

                    tv_real_name.text = data.getStringExtra("inputText")
                    // Reads the value back from the label, so the bean gets the same text the user
                    // sees, or an empty string when the extra was missing.
                    identifyCoachParamsBean.putString("identify.name",tv_real_name.text.toString())
                }

                ApplyForCoachKey.cardNumberRequestCode -> {

                    tv_card_number.text = data.getStringExtra("inputText")
                    identifyCoachParamsBean.putString("identify.idCard",tv_card_number.text.toString())

                }

                ApplyForCoachKey.selectVenueRequestCode -> {

                    val venueID = data.getStringExtra("venueID")
                    val venueName = data.getStringExtra("venueName")

                    // formatNull is applied only to the label; the venue ID is stored separately,
                    // and only when present.
                    tv_venue.text = StringUtils.formatNull(venueName)

                    if (venueID != null) {
                        identifyCoachParamsBean.putString("identify.venuesId", venueID)
                    }

                }
            }
        }

    }

    private fun uploadFileResult() {
        // Covers both null and empty. A null filePath makes the ?. call yield null, which is also
        // not false, so it takes this branch.
        if (filePath?.isEmpty() != false) {
            ToastUtils.showButtomToast(this, "图片错误请重新选择上传")
            hideLoading()
            return
        }

        val uploadManager = UploadManager()
        // No key is given, so the stored name is taken from the response's "key" field afterwards
        // to build the image URL.
        uploadManager.put(filePath, null, qiNiuPresenter?.getQiNiuToken(), object : UpCompletionHandler {

            override fun complete(key: String?, info: ResponseInfo, response: JSONObject?) {
                //response包含hash、key等信息，具体字段取决于上传策略的设置。
                if (info.isOK) {
                    MLogUtils.i("qiniu", "Upload Success:$response")
                    try {
                        val url = "http://qiniu.coach-demo.example/" + response!!.getString("key")
                        // Which field gets the URL depends on the selection flags set when the
                        // photo row was tapped: the personal photo goes to "identify.photo" and
                        // the job photo to "identify.coachImg".
                        if (iv_photo.isSelected) {
                            iv_photo.setCirImage(url)
                            identifyCoachParamsBean.putString("identify.photo",url)
                        } else {
                            iv_job_photo.setCirImage(url)
                            identifyCoachParamsBean.putString("identify.coachImg",url)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()

                        ToastUtils.showButtomToast(this@ApplyForCoachActivity, getString(R.string.head_portrait_upload_failed))
                    }

                } else {
                    MLogUtils.i("qiniu", "Upload Fail:" + info.error)

                    ToastUtils.showButtomToast(this@ApplyForCoachActivity, getString(R.string.head_portrait_upload_failed))
                }
                // Runs for both success and failure: the loading indicator ends, autoUpload is
                // cleared, and a new token is requested. Because the flag is already false, that
                // request uploads nothing.
                hideLoading()
                autoUpload = false
                qiNiuPresenter?.loadQiNiuToken()
            }

        }, null)

    }

    override fun loadQiNiuSuccess(qiNiuToken: String) {

        // Only a deferred upload continues here; the token itself is read back from the presenter
        // in uploadFileResult.
        if (autoUpload) {
            uploadFileResult()
        }

    }

    override fun loadQiNiuFailed(msg: String) {
        // A failed token load during a deferred upload ends the wait and shows the message;
        // failures of background loads stay silent.
        if (autoUpload) {
            autoUpload = false
            hideLoading()
            ToastUtils.showButtomToast(this, msg)
        }
    }

    override fun applyCoachSuccess() {

        showApplyCoachSuccessDialog()

    }

    override fun applyCoachFailed(msg: String) {

        ToastUtils.showButtomToast(this,msg)

    }

    private fun showApplyCoachSuccessDialog() {
        val dialog = CommonDialog(this)
        dialog.setShowCancel(false)
        dialog.setSureText("我知道了")
        dialog.setContent("资料已提交，合格后须经绑定场馆审核\n请耐心等待喔~")

        dialog.setDialogClickListener(object : IDialogClickCallback{
            override fun onPositive(msg: String?) {

                // Leaves the screen once the user acknowledges; the dialog has no cancel button,
                // so this is its only action.
                onBackPressed()
            }

            override fun onNegative(msg: String?) {

            }


        })

        dialog.show()

    }
}
