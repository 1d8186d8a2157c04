/*
 * Shows a bottom sheet with a horizontal list of default recruit banner images and a share button.
 * The constructor sets the inflated layout as the content view, then init() sizes the window,
 * builds the adapter and fills it from IntentKey.RecruitKey.recruitDefaultBanners. show() lowers
 * the activity window's alpha to 0.5 and anchors the sheet to the bottom; dismiss() sets the alpha
 * back to 1. Callers attach the item and share listeners after construction, since both setters
 * work on the views and adapter that init() creates.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZUtils

import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.adapter.SelectRecruitImgAdapter

class PopSelectRecruitImgView(var mContext:Activity) : PopupWindow() {

    private var tvShare: TextView?=null
    private var selectRecruitImgAdapter: SelectRecruitImgAdapter?=null
    /**
     * The content view must be assigned before init() runs, because init() finds the list and the
     * share button inside it.
     */
    init {
        val popView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_recruit_share_img, null)
        contentView = popView

        //初始化
        init()
    }


    /**
     * The background is dimmed before the popup is placed, and the zero offsets keep the sheet
     * flush with the bottom edge.
     */
    fun show() {
        darkenBackground(0.5f)
        val parent: ViewGroup? = mContext.findViewById(android.R.id.content) as ViewGroup?
        parent?.let {
            showAtLocation(it.getChildAt(0), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }



    /**
     * Turns the list position into the adapter's item string, so callers get the chosen image
     * rather than an index. The adapter exists once the constructor has run, so the null check
     * only guards the field's nullable type.
     */
    fun setAdapterItemClickListener(adapterItemClick : (shareImage:String)->Unit) {
        selectRecruitImgAdapter?.let { adapter ->
            adapter.setItemClickListener(object : IItemClickListener {
                override fun onItemClick(pos: Int) {
                    adapterItemClick(adapter.getItem(pos))
                }
            })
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
        //点击外部消失
        isOutsideTouchable = true

        // The `!!` throws at construction if the layout has no view with this id.
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        selectRecruitImgAdapter = SelectRecruitImgAdapter(mContext)
        recyclerView.adapter = selectRecruitImgAdapter
        // The list is filled at once, so the sheet shows the default banners without any further
        // call.
        selectRecruitImgAdapter?.replaceAll(IntentKey.RecruitKey.recruitDefaultBanners)
        tvShare = contentView.findViewById(R.id.tv_share)

    }

    fun setShareClickListener(clicklistener: View.OnClickListener){
        tvShare?.setOnClickListener(clicklistener)
    }

    /**
     * Every close path goes through dismiss(), including outside touches, so the window's alpha is
     * always restored here before the popup closes.
     */
    override fun dismiss() {
        darkenBackground(1f)
        super.dismiss()
    }

    /**
     * Writing the attributes object back is what applies the new alpha. FLAG_DIM_BEHIND is added
     * on each call and is never cleared, so only the alpha changes between 0.5 and 1.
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
