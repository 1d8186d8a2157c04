/*
 * Gives photo screens a TakePhoto helper bound to this activity and forwards creation, saved
 * state, activity results and permission results into it. TakePhoto uses these forwarded calls to
 * finish a capture or pick, then reports through this class's listener methods.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.ui.MBaseActivity
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.TResult

/** Base of the photo screens: [takePhoto] picks or captures; results come to takeSuccess/takeFail/takeCancel. */
abstract class TakePhotoActivity : MBaseActivity<BasePresenter<*>>(), TakePhoto.TakeResultListener {

    /**
     * Created on first use, with this activity as both host and result listener. onCreate touches
     * it before super.onCreate, so it exists before the base class's setup runs.
     */
    val takePhoto: TakePhoto by lazy { TakePhotoImpl(this, this) }

    /** Square crop, 800 x 800 px. */
    val cropOptions: CropOptions = CropOptions.Builder()
        .setAspectX(1).setAspectY(1).setOutputX(800).setOutputY(800).create()

    override fun onCreate(savedInstanceState: Bundle?) {
        takePhoto.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Camera, gallery and crop results reach TakePhoto here. It then calls one of the three
        // result methods below.
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        takePhoto.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun takeSuccess(result: TResult) {}

    override fun takeFail(result: TResult?, msg: String?) {}

    override fun takeCancel() {}
}
