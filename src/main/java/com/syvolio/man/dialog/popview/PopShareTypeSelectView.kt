/*
 * Shows a bottom sheet that asks the user to pick one of two share targets. Each choice passes a
 * type code to the constructor's selectShareType callback and then closes the sheet. Cancel closes
 * it without calling the callback. The activity's window alpha drops to 0.5 on show() and returns
 * to 1 in dismiss(). Touching outside the sheet does not close it.
 */
package com.syvolio.man.dialog.popview

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.jzvd.JZUtils

import com.syvolio.man.R

class PopShareTypeSelectView(
    var mContext: Activity,
    var selectShareType: (type: Int) -> Unit
) : PopupWindow() {


    /**
     * Assigned in init(). They stay null only if the layout lacks the matching ids, and then that
     * option gets no click handler.
     */
    var tvCancel : TextView?=null
    var ll_wx_session:LinearLayout?=null
    var ll_wx_timeline:LinearLayout?=null
    init {
        val popView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_share_type, null)
        contentView = popView

        //初始化
        init()
    }


    fun show() {
        darkenBackground(0.5f)
        val parent: ViewGroup? = mContext.findViewById(android.R.id.content) as ViewGroup?
        parent?.let {
            showAtLocation(it.getChildAt(0), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }


    private fun init() {
        //设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //动画效果
        animationStyle = R.style.pop_from_bottom
        //设置焦点
        isFocusable = true
        //点击外部不消失
        isOutsideTouchable = false

        ll_wx_session = contentView.findViewById(R.id.ll_wx_session)
        ll_wx_timeline = contentView.findViewById(R.id.ll_wx_timeline)
        tvCancel = contentView.findViewById(R.id.tv_cancel)

        // The session option reports 0 and the timeline option reports 1. The callback runs before
        // dismiss(), so the background is still dimmed while it executes.
        ll_wx_session?.setOnClickListener {
            selectShareType.invoke(0)
            dismiss()
        }

        ll_wx_timeline?.setOnClickListener {
            selectShareType.invoke(1)
            dismiss()
        }

        tvCancel?.setOnClickListener {
            dismiss()
        }
    }


    /**
     * Restoring alpha 1 here covers both option clicks and cancel, since each of them calls this
     * method.
     */
    override fun dismiss() {
        darkenBackground(1f)
        super.dismiss()
    }

    /**
     * Reassigning the attributes applies the new alpha. The dim flag is added again on every call
     * and stays set.
     */
    private fun darkenBackground(alpha: Float) {
        mContext.let {
            val lp: WindowManager.LayoutParams = JZUtils.getWindow(it).attributes
            lp.alpha = alpha
            JZUtils.getWindow(it).addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            JZUtils.getWindow(it).attributes = lp
        }
    }
}
