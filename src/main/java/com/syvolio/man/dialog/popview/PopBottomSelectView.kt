/*
 * A bottom sheet popup with a title, two choices and a cancel button, which dims the host
 * Activity's window while it is open. The constructor inflates the layout, sizes the window and
 * wires the three buttons. The caller then sets texts, colors and the listener before calling
 * show(). show() lowers the window alpha to 0.5 and pins the popup to the bottom of the screen.
 * Each button first calls the matching listener method and then dismiss(), and dismiss() puts the
 * alpha back to 1.0. The setters use safe calls, so they do nothing if the layout lacks that view.
 */
package com.syvolio.man.dialog.popview

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import cn.jzvd.JZUtils

import com.syvolio.man.R
import com.syvolio.man.utils.StringUtils

/**
 * 底部弹窗,两个选择
 */

class PopBottomSelectView(var mContext: Activity) : PopupWindow() {
    /**
     * xml 组件
     */
    var tvPopTitle: TextView? = null //title
    /**
     * Set by init() from the inflated layout; null only if the layout has no such id.
     */
    var tvFirst: TextView? = null //选项一
    var tvSecond: TextView? = null //选项二
    var tvCancel: TextView? = null //取消

    /**
     * Optional; when null, the buttons still close the popup.
     */
    private var clickListener: ClickListener? = null //点击监听器

    init {
        init()
    }

    /**
     * 显示
     */
    fun show() {
        // Dimming is done here rather than in init, so the host stays undimmed until the popup is
        // shown; dismiss() undoes it.
        darkenBackground(0.5f)
        val vg = mContext.findViewById<View>(android.R.id.content) as ViewGroup?
        if (vg != null) {
            // The child view is only needed for its window token. BOTTOM or CENTER_HORIZONTAL with
            // offsets 0,0 places the full-width popup on the screen's bottom edge.
            showAtLocation(vg.getChildAt(0), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    private fun init() {
        val popView = LayoutInflater.from(mContext).inflate(R.layout.pop_base_layout, null);
        /**
         * 设置此view
         */
        contentView = popView

        // Full screen width, with height following the content, gives the bottom sheet shape.
        width = WindowManager.LayoutParams.MATCH_PARENT

        height = WindowManager.LayoutParams.WRAP_CONTENT

        /**
         * 设置动画效果
         */
        setAnimationStyle(R.style.pop_from_bottom)

        // Focusable lets the popup take key events, so the back key closes it through dismiss()
        // and the dim is restored.
        isFocusable = true

        isOutsideTouchable = false

        tvPopTitle = popView.findViewById(R.id.tv_pop_title)
        tvFirst = popView.findViewById(R.id.tv_first)
        tvSecond = popView.findViewById(R.id.tv_second)
        tvCancel = popView.findViewById(R.id.tv_cancel)

        /**
         * 点击事件
         */
        tvFirst?.setOnClickListener {
            // The callback runs while the popup is still showing; dismiss() follows in every case.
            if (clickListener != null) {
                clickListener!!.first()
            }
            dismiss()
        }
        tvSecond?.setOnClickListener {
            if (clickListener != null) {
                clickListener!!.second()
            }
            dismiss()
        }

        tvCancel?.setOnClickListener {
            if (clickListener != null) {
                clickListener!!.cancel()
            }
            dismiss()
        }
    }

    /**
     * ----------------------------xml操作------------------------------
     */

    /**
     * pop title
     */
    fun setTitle(title: String?) {
        tvPopTitle?.apply {
            text = StringUtils.formatNull(title)
        }
    }

    fun setTitleColor(color: Int) {
        // 0 means "keep the layout color". Any other value is treated as a color resource id, not
        // an ARGB value, because it goes through resources.getColor.
        if (color != 0) {
            tvPopTitle?.apply {
                setTextColor(mContext.resources.getColor(color))
            }
        }
    }

    /**
     * 显示title
     */
    fun setShowTitle(showTitle: Boolean) {
        tvPopTitle?.apply {
            // GONE, not INVISIBLE, so a hidden title takes no space and the sheet shrinks.
            visibility = if (showTitle) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }


    fun setFirstName(firstName: String?) {
        tvFirst?.apply {
            text = StringUtils.formatNull(firstName)
        }
    }

    fun setFirstColor(color: Int) {
        if (color != 0) {
            tvFirst?.apply {
                setTextColor(mContext.resources.getColor(color))
            }
        }
    }

    fun setSecondName(secondName: String?) {
        tvSecond?.apply {
            text = StringUtils.formatNull(secondName)
        }
    }

    fun setSecondColor(color: Int) {
        if (color != 0) {
            tvSecond?.apply {
                setTextColor(mContext.resources.getColor(color))
            }
        }
    }

    fun setCancelMessage(cancelMessage: String?) {
        tvCancel?.apply {
            text = StringUtils.formatNull(cancelMessage)
        }
    }


    /**
     * -------------------------------事件监听----------------------------------------
     */

    fun setClickListener(listener: ClickListener?) {
        this.clickListener = listener
    }

    /**
     * 背景change
     */
    override fun dismiss() {
        // The alpha is restored before super.dismiss(). Every closing path ends here, whether a
        // button, the back key or a direct call, so the host is always undimmed.
        darkenBackground(1.0f)
        super.dismiss()
    }

    /**
     * 让背景变暗
     *
     * @param alpha 透明度
     */
    private fun darkenBackground(alpha: Float) {
        // The alpha is applied to the whole Activity window, not to the popup. For example, 0.5
        // makes the page half transparent behind the sheet.
        val lp = JZUtils.getWindow(mContext)
            .attributes
        lp.alpha = alpha
        // The flag is added on every call, including the restoring call with 1.0.
        JZUtils.getWindow(mContext).addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The attributes must be set back on the window for the new alpha to take effect.
        JZUtils.getWindow(mContext).attributes = lp
    }

    /**
     * 点击监听器
     */
    interface ClickListener {
        /**
         * Each method belongs to one button and is called just before the popup dismisses itself.
         */
        fun first()

        fun second()

        fun cancel()
    }
}
