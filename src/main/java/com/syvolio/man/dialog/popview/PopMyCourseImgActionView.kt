/*
 * A full-width popup that shows one image under an anchor view. Two tappable image views, top and
 * bottom, report 0 or 1 through the actionClick lambda. The image is set once in init from
 * imgResID, so changing that property later does not redraw it. A tap does not dismiss the popup,
 * so the caller closes it or the user touches outside.
 */
package com.syvolio.man.dialog.popview

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.syvolio.man.R

/**
 * 我的课堂 编辑模式 课堂详情 章节详情 底部弹窗
 */
class PopMyCourseImgActionView(
    var activity: Activity, // PopupWindow本质是一个容器 这里声明Activity为了获取当前View的Context
    var imgResID: Int,
    var actionClick: (actionPosition: Int) -> Unit
) : PopupWindow() {
    var popView: View? = null
    var view_top: ImageView? = null
    var view_bottom: ImageView? = null
    var iv_bg: ImageView? = null

    /**
     * 显示
     */
    fun show(view: View) {
        // The popup drops below the anchor with no offset; MATCH_PARENT width makes it span the
        // screen.
        showAsDropDown(view, 0, 0, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    }

    // 初始化相关
    init {
        init()
    }

    // 主要是一些赋值操作，相当于方法调用
    private fun init() {
        // 设置视图
        popView = LayoutInflater.from(activity).inflate(R.layout.pop_edit_more_action_view, null)
        // 设置PopupWindow的View
        contentView = popView
        // 设置宽度为铺满父容器
        width = LinearLayout.LayoutParams.MATCH_PARENT
        // 设置高度为适应子元素所用的高度
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // 获取焦点
        isFocusable = true
        // 可以取消
        isOutsideTouchable = true

        view_top = popView?.findViewById<ImageView>(R.id.view_top)
        view_bottom = popView?.findViewById<ImageView>(R.id.view_bottom)
        iv_bg = popView?.findViewById<ImageView>(R.id.iv_bg)
        // The image is applied only here, at construction.
        iv_bg?.setImageResource(imgResID)
        // The top area reports 0.
        view_top?.setOnClickListener {
            actionClick(0)
        }
        // The bottom area reports 1.
        view_bottom?.setOnClickListener {
            actionClick(1)
        }
    }
}
