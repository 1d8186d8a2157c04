/*
 * Lets the user edit their profile: avatar, nickname, sex and mobile. On start it asks one
 * presenter for the user record and another for an upload token. The loaded record is drawn by
 * setData and then edited in place on userInfoPresenter.userInfo, and each edit is saved through
 * updateUserInfo. A new avatar goes from the permission request to a camera or album pick, then
 * through takeSuccess into filePath, then to checkQiNiuToken and uploadFileResult. A successful
 * upload writes the key-based URL into the record before saving. The autoUpload flag ties a token
 * fetch started by a waiting upload to the upload it unblocks.
 */
package com.syvolio.man.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import com.google.gson.Gson
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.UserInfoKey
import com.syvolio.man.contract.QiNiuContract
import com.syvolio.man.contract.UpdateUserInfoContract
import com.syvolio.man.contract.UserInfoContract
import com.syvolio.man.contract.presenter.QiNiuPresenterImp
import com.syvolio.man.contract.presenter.UpdateUserInfoPresenterImp
import com.syvolio.man.contract.presenter.UserInfoPresenterImp
import com.syvolio.man.dialog.popview.PopBottomSelectView
import com.syvolio.man.utils.MLogUtils
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_edit_user_info.*
import org.devio.takephoto.model.TResult
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class EditUserInfoActivity : TakePhotoActivity(), UserInfoContract.UserInfoView, UpdateUserInfoContract.UpdateUserInfoView,
        QiNiuContract.QiNiuView {


    /**
     * Created in initView. userInfoPresenter also holds the record that this screen edits in
     * place; every ?. call on these fields is skipped while they are still null.
     */
    private var userInfoPresenter: UserInfoPresenterImp? = null
    private var updateUserInfoPresenter: UpdateUserInfoPresenterImp? = null
    private var qiNiuPresenter: QiNiuPresenterImp? = null

    /**
     * Runs both for the initial token fetch and for refetches. It continues into the upload only
     * when checkQiNiuToken set autoUpload because no token was on hand.
     */
    override fun loadQiNiuSuccess(qiNiuToken: String) {
        if (autoUpload) {
            uploadFileResult()
        }
    }

    override fun loadQiNiuFailed(msg: String) {

    }

    /**
     * Also reached after returning from the mobile binding screen, which reloads the record so the
     * new number shows.
     */
    override fun loadUserInfoSuccess(userInfo: UserInfoBean) {
        setData(userInfo)
    }

    override fun loadUserInfoFailed(msg: String) {

    }

    override fun updateUserInfoFailed(msg: String) {

    }

    override fun updateUserInfoSuccess() {

    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_edit_user_info
    }

    /**
     * initData reaches these presenters through ?., so any call made before this point would skip
     * its loads.
     */
    override fun initView() {
        super.initView()
        qiNiuPresenter = QiNiuPresenterImp(this)
        updateUserInfoPresenter = UpdateUserInfoPresenterImp(this)
        userInfoPresenter = UserInfoPresenterImp(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        ll_photo.setOnClickListener {
            requestPhotoPermission()
        }
        cl_change_mobile.setOnClickListener {
            startNewActivityForResult(BindingMobileActivity::class.java, UserInfoKey.bindingMobileRequestCode)
        }
        ll_sex.setOnClickListener {
            showSelectSexView()
        }
        ll_nick_name.setOnClickListener {
            // Opens the input screen prefilled with the current nickname. The edited value comes
            // back in onActivityResult under the same inputText key.
            val mBundle = Bundle()
            mBundle.putString("title", "昵称")
            mBundle.putString("hintText", "请输入昵称")
            mBundle.putString("inputText", userInfoPresenter?.userInfo?.nickname)
            mBundle.putString("typeViewText", "昵称由中文、英文、数字、-和——组成")
            startNewActivityForResult(InPutActivity::class.java, mBundle, UserInfoKey.inputNickNameRequestCode)
        }
    }

    override fun initData() {
        super.initData()
        // Starts both requests together. The token is fetched up front so a later avatar upload
        // can skip waiting for it.
        showLoading()
        qiNiuPresenter?.loadQiNiuToken()
        userInfoPresenter?.loadUserInfo()
    }

    /**
     * An empty or null nickname or mobile shows the need-fill-in text. male maps 1 to boy, 2 to
     * girl and any other value, such as 0, to other.
     */
    private fun setData(userInfo: UserInfoBean) {
        iv_user.setCirImage(userInfo.photo)
        if (userInfo.nickname.isNullOrEmpty()) {
            tv_nick_name.text = getString(R.string.need_fill_in)
        } else {
            tv_nick_name.text = userInfo.nickname
        }
        if (userInfo.mobile.isNullOrEmpty()) {
            tv_mobile.text = getString(R.string.need_fill_in)
        } else {
            tv_mobile.text = userInfo.mobile
        }
        when (userInfo.male) {
            1 -> {
                tv_sex.text = getString(R.string.boy)
            }
            2 -> {
                tv_sex.text = getString(R.string.girl)
            }
            else -> {
                tv_sex.text = getString(R.string.other)
            }
        }
    }


    /**
     * Goes on to the picker only when both storage permissions are granted; a denial does nothing.
     */
    private fun requestPhotoPermission() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        showSelectImgView()
                    }
                }
    }

    private fun showSelectImgView() {
        val view = PopBottomSelectView(this)
        view.setFirstName(getString(R.string.take_photo_to_upload))
        view.setSecondName(getString(R.string.select_from_album))
        view.setShowTitle(false)
        view.setCancelMessage(getString(R.string.cancel))
        view.setClickListener(object : PopBottomSelectView.ClickListener {
            override fun first() {
                // Camera output goes to a file under a temp folder on external storage, named by
                // the current time in milliseconds, so each capture gets a new name. The folder is
                // created when missing.
                val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
                if (!file.parentFile.exists()) file.parentFile.mkdirs()
                val imageUri = Uri.fromFile(file)
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions)
            }

            override fun second() {
                // The album pick is limited to one image, so takeSuccess only needs the first
                // entry.
                takePhoto.onPickMultipleWithCrop(1, cropOptions)
            }

            override fun cancel() {

            }

        })
        view.show()
    }


    private fun showSelectSexView() {
        val view = PopBottomSelectView(this)
        view.setFirstName(resources.getString(R.string.boy))
        view.setSecondName(resources.getString(R.string.girl))
        view.setShowTitle(true)
        view.setTitle(resources.getString(R.string.male))
        view.setCancelMessage(resources.getString(R.string.cancel))
        // Each choice sets the record's male code to match the mapping in setData, updates the
        // label at once, and then saves.
        view.setClickListener(object : PopBottomSelectView.ClickListener {
            override fun first() {
                userInfoPresenter?.userInfo?.male = 1
                tv_sex.text = resources.getString(R.string.boy)
                updateUserInfo()
            }

            override fun second() {
                userInfoPresenter?.userInfo?.male = 2
                tv_sex.text = resources.getString(R.string.girl)
                updateUserInfo()
            }

            override fun cancel() {

            }

        })
        view.show()
    }

    /**
     * Sends the photo, nickname and sex together on every save, not just the field that changed.
     * Does nothing if the record has not loaded yet.
     */
    private fun updateUserInfo() {
        val data = userInfoPresenter?.userInfo
        if (data == null) {
            return
        }
        showLoading()
        val params = HashMap<String, String>()
        params["user.photo"] = data.photo
        params["user.nickname"] = data.nickname
        params["user.male"] = data.male.toString()
        updateUserInfoPresenter?.updateUserInfo(params)
    }


    /**
     * Uploads at once when a token is cached. Otherwise it sets autoUpload and fetches a token, so
     * that loadQiNiuSuccess resumes the upload.
     */
    private fun checkQiNiuToken() {
        showLoading()
        if (qiNiuPresenter?.qiNiuToken.isNullOrEmpty()) {
            autoUpload = true
            qiNiuPresenter?.loadQiNiuToken()
        } else {
            uploadFileResult()
        }
    }


    /**
     * True only while an upload waits on a token fetch; cleared after each upload completes.
     */
    private var autoUpload = false

    /**
     * Needs filePath from takeSuccess; without it the user is asked to pick again and loading is
     * hidden. The upload passes a null key, and the key used to build the URL is read from the
     * response JSON.
     */
    private fun uploadFileResult() {
        if (filePath.isNullOrEmpty()) {
            ToastUtils.showButtomToast(this, "图片错误请重新选择上传")
            hideLoading()
            return
        }
        val uploadManager = UploadManager()
        uploadManager.put(filePath, null, qiNiuPresenter?.qiNiuToken, object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, res: JSONObject?) {
                if (info!!.isOK) {
                    MLogUtils.i("qiniu", "Upload Success:" + res)
                    try {
                        // The image URL is the fixed host plus the returned key. It is stored in
                        // the record and then saved through updateUserInfo.
                        val headUrl = "http://img.example/" + res!!.getString("key")
                        iv_user.setCirImage(headUrl)
                        userInfoPresenter?.userInfo?.photo = headUrl
                        updateUserInfo()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ToastUtils.showButtomToast(this@EditUserInfoActivity, getString(R.string.head_portrait_upload_failed))
                    }
                } else {
                    MLogUtils.i("qiniu", "Upload Fail:" + info.error)
                    ToastUtils.showButtomToast(this@EditUserInfoActivity, getString(R.string.head_portrait_upload_failed))
                }
                // Whatever the outcome, a fresh token is fetched for the next upload. autoUpload
                // is cleared first so that this fetch does not start another upload.
                autoUpload = false
                qiNiuPresenter?.loadQiNiuToken()
            }
        }, null)
    }

    override fun takeCancel() {
        super.takeCancel()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        super.takeFail(result, msg)
    }

    /**
     * Set by takeSuccess and read by uploadFileResult.
     */
    private var filePath: String? = null

    /**
     * Uses only the first image. A null list, an empty list or a path whose file does not exist
     * shows an error toast, and nothing is uploaded.
     */
    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        Log.i("imageTest", Gson().toJson(result))
        if (result.images != null && result.images.size > 0) {
            if (File(result.images[0].originalPath).exists()) {
                //file是存在的
                filePath = result.images[0].originalPath
                checkQiNiuToken()
            } else {
                ToastUtils.showButtomToast(this, "获取图片错误")
            }
        } else {
            ToastUtils.showButtomToast(this, "获取图片错误")
        }
    }

    /**
     * The mobile binding screen returns no data, so the record is reloaded whatever the result
     * code. The nickname value is applied only on RESULT_OK with data, and then saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UserInfoKey.bindingMobileRequestCode) {
            userInfoPresenter?.loadUserInfo()
        } else if (requestCode == UserInfoKey.inputNickNameRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val inputText = data.getStringExtra("inputText")
                    userInfoPresenter?.userInfo?.nickname = inputText
                    tv_nick_name.text = inputText
                    updateUserInfo()
                }
            }
        }
    }

}
