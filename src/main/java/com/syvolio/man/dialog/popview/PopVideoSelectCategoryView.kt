/*
 * Shows a full-width panel below an anchor view with a vertical list of second-level categories.
 * setData() fills the adapter, Reset clears its selection, and Sure closes the panel and passes
 * the adapter's selected id string to sureClickListener. A tap on the background view also closes
 * it. On API 24 and later, showAsDropDown() trims the height so the panel ends at the screen's
 * bottom edge.
 */
package com.syvolio.man.dialog.popview

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.man.R
import com.syvolio.man.ui.adapter.VideoPopSecondCategoriesAdapter

class PopVideoSelectCategoryView(var activity: Activity):PopupWindow() {

    private  var rvCategory:RecyclerView?=null
    private  var tvReset:TextView?=null
    private  var tvSure:TextView?=null
    private  var view_bg:View?=null

    var childCategoriesAdapter:VideoPopSecondCategoriesAdapter?=null
    /**
     * When this is null, Sure only closes the panel.
     */
    var sureClickListener:((String)->Unit)? = null

    init {
        val popView = LayoutInflater.from(activity).inflate(R.layout.pop_video_category_select, null)
        contentView = popView
        //初始化
        init()
    }

    fun show(view:View) {
        showAsDropDown(view)
    }

    /**
     * The title flag is set before the list is replaced, so any rebinding that the replacement
     * triggers uses the new flag.
     */
    fun setData(categoryEntity:List<CategoryFirstEntity.SecondCategoryEntity>, showTitle:Boolean){
        childCategoriesAdapter?.showTitle = showTitle
        childCategoriesAdapter?.replaceAll(categoryEntity)

    }


    private fun init() {
        //设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置高度
        height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置焦点
        isFocusable = true
        //点击外部消失
        isOutsideTouchable = true

        rvCategory = contentView.findViewById(R.id.rv_category)
        tvReset  = contentView.findViewById(R.id.tv_reset)
        tvSure = contentView.findViewById(R.id.tv_sure)
        view_bg = contentView.findViewById(R.id.view_bg)

        childCategoriesAdapter = VideoPopSecondCategoriesAdapter(activity)

        rvCategory?.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        rvCategory?.adapter = childCategoriesAdapter

        tvReset?.setOnClickListener {
            childCategoriesAdapter?.resetSelectStatus()
        }

        // The selection is read after dismiss(); nothing in dismissing clears it, so the callback
        // still gets the ids chosen before Sure was tapped.
        tvSure?.setOnClickListener {
            dismiss()
            childCategoriesAdapter?.let { adapter -> sureClickListener?.invoke(adapter.getSelectID()) }
        }

        // view_bg is a view inside the layout, so this tap closes the panel even though the panel
        // fills the rest of the screen.
        view_bg?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The height becomes the screen height minus the anchor's visible bottom. For example, a 2000
     * px screen with the anchor ending at y = 300 gives a 1700 px panel that fills exactly the
     * space below the anchor.
     */
    override fun showAsDropDown(anchor: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            height = anchor.resources.displayMetrics.heightPixels - rect.bottom
        }
        super.showAsDropDown(anchor)
    }
}
