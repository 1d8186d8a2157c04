/*
 * Shows a centered dialog where the user types a key and passes the typed text to a callback when
 * they confirm. The callback is registered with toUnlock, stored in getSecret and read only at
 * click time, so it can be set after the dialog is built. Confirming with empty input, or before
 * any callback is set, does nothing, and confirming never closes the dialog itself.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.syvolio.man.R

class OperationInputKeyDialog(context: Activity) : MBaseDialog(context) {

    init {
        // Builds the views during construction, so the lookups in initViewListener and later calls
        // find them.
        initView()
    }

    override fun initView() {
        super.initView()
        val v = LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_input_key, null)
        setContentView(v)
        window?.let {
            val layoutParams = it.attributes
            // The width is 80% of the screen width, truncated; for example 1080 px gives 864.
            layoutParams.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt()
            it.attributes = layoutParams
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.BottomDialog_Animation) }


        setCanceledOnTouchOutside(true)
        setCancelable(true)
        initViewListener()


    }

    fun initViewListener() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Whitespace-only text counts as non-empty and is passed through unchanged.
            if (findViewById<EditText>(R.id.et_secret_Key).text.toString().isNotEmpty() && getSecret != null)
                getSecret!!(findViewById<EditText>(R.id.et_secret_Key).text.toString())
        }
    }

    /**
     * Stays null until toUnlock or a direct assignment sets it.
     */
    var getSecret: ((String) -> Unit)? = null

    fun toUnlock(getSecret: (String) -> Unit) {
        this.getSecret = getSecret
    }

}
