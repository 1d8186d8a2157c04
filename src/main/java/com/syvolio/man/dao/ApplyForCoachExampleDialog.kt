/*
 * Shows a full-width dialog holding one example image. Tapping the root layout, tapping outside or
 * pressing back closes it. Callers pick the image with setShowType after construction.
 */
package com.syvolio.man.dao

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvolio.man.R
import com.syvolio.man.dialog.MBaseDialog
import android.widget.ImageView

class ApplyForCoachExampleDialog constructor(context: Activity) :
    MBaseDialog(context) {
    init {
        // initView runs in the constructor, so findViewById in setShowType already finds the
        // inflated image view.
        initView()
    }

    override fun initView() {
        super.initView()

        val mView: View =
            LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_apply_for_coach_camera_example, null)
        setContentView(mView)
        this.window?.let {
            val params = it.attributes
            // The width is the full screen width in pixels, so the window spans edge to edge.
            params.width = mContext.resources.displayMetrics.widthPixels
            it.attributes = params
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        findViewById<ConstraintLayout>(R.id.parent).setOnClickListener {
            dismiss()
        }
    }

    // 1-添加用户示例  2-添加任务示例
    public fun setShowType(type:Int){
        // Any type other than 1 or 2 leaves whatever image the layout itself sets.
        when(type){
            1 -> findViewById<ImageView>(R.id.iv_example).setImageResource(R.mipmap.bg_coach_add_user)
            2 -> findViewById<ImageView>(R.id.iv_example).setImageResource(R.mipmap.bg_coach_add_job)
        }
    }
}
