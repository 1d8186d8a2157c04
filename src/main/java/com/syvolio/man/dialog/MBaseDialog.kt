package com.syvolio.man.dialog

import android.app.Activity
import android.app.Dialog
import com.syvolio.man.R
import com.syvolio.man.minterface.IDialogClickCallback

/** Base of the app's dialogs; subclasses build their content in initView (called from their init). */
open class MBaseDialog(val mContext: Activity, themeResId: Int) : Dialog(mContext, themeResId) {
    var clickCallback: IDialogClickCallback? = null

    constructor(context: Activity) : this(context, R.style.MBaseDialogStyle)

    open fun initView() {}

    fun setDialogClickListener(callback: IDialogClickCallback?) {
        clickCallback = callback
    }
}
