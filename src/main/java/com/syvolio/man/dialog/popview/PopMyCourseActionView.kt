/*
 * A small drop-down action menu anchored to a given view. It lists the Action entries (title and
 * icon) passed to the constructor in a vertical RecyclerView. The list is inflated and filled once
 * in init, so the content is fixed for the life of the popup. Tapping a row passes only that row's
 * position to the IItemClickListener, which must map it back to actionData. The popup does not
 * close itself on a tap; the caller or an outside touch closes it.
 */
package com.syvolio.man.dialog.popview

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.man.R
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.ui.adapter.VideoPopSecondCategoriesAdapter
import com.syvolio.man.utils.StringUtils

/**
 * 我的课堂 更多icon 点击事件PopView
 */
class PopMyCourseActionView(
    var activity: Activity, // PopupWindow本质是一个容器 这里声明Activity为了获取当前View的Context
    var actionData: List<Action>, // 数据源 标题和图片资源
    var itemClickListener: IItemClickListener) : PopupWindow() {
    /**
     * The root of the inflated layout; it becomes the contentView.
     */
    var popView: View? = null
    var childCategoriesAdapter: VideoPopSecondCategoriesAdapter? = null

    /**
     * 显示
     */
    fun show(view: View) {
        // The popup drops below the anchor, with no offset, and the gravity sets how it lines up
        // with the anchor.
        showAsDropDown(view, 0, 0, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    }


    /**
     * ---------------------------- 数据赋值 ----------------------------------
     */
    fun setData(
        categoryEntity: List<CategoryFirstEntity.SecondCategoryEntity>,
        showTitle: Boolean
    ) {
        childCategoriesAdapter?.showTitle = showTitle
        childCategoriesAdapter?.replaceAll(categoryEntity)
    }


    // 初始化相关
    init {
        init()
    }

    // 主要是一些赋值操作，相当于方法调用
    private fun init() {
        // 设置视图
        popView = LayoutInflater.from(activity).inflate(R.layout.pop_more_action_view, null)
        // 设置PopupWindow的View
        contentView = popView
        // 设置宽度为适应子元素所用的宽度
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        // 设置高度为适应子元素所用的高度
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // 获取焦点
        isFocusable = true
        // 可以取消
        isOutsideTouchable = true
        // 创建RecyclerView Manager 以及Adapter
        val actionView = popView?.findViewById<RecyclerView>(R.id.rv_action_view)
        // A vertical, non-reversed list, so rows appear in actionData order.
        actionView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // An inner class, so an instance is created from this popup. The list and the listener are
        // copied onto it right after.
        val actionAdapter = ActionAdapter(activity)
        actionView?.adapter = actionAdapter
        //给adapter赋值
        actionAdapter.replaceAll(actionData)
        //给adapter注册监听器
        actionAdapter.itemClickListener = itemClickListener
    }

    /**
     * A generic adapter over Action items. Row lookup, replaceAll and the listener field come from
     * BaseRecycleAdapter.
     */
    inner class ActionAdapter(mContext: Context) : BaseRecycleAdapter<Action, ActionAdapter.ActionHolder>(mContext) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionHolder {
            // 初始化视图
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_action_view, parent, false)
            return ActionHolder(itemView)
        }

        override fun onBindViewHolder(holder: ActionHolder, position: Int) { //数据赋值
            // The title goes through StringUtils.formatNull before display; the icon is used
            // directly as a drawable resource id.
            holder.tvActionTitle.text = StringUtils.formatNull(getItem(position).title)
            holder.ivActionIcon.setImageResource(getItem(position).icon)
            // Each tap reports the position of the bound row, for example 0 for the first Action.
            // The listener is the one init copied onto the adapter.
            holder.itemView.setOnClickListener {
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(position)
                }
            }
        }

        //创建类
        inner class ActionHolder(itemView: View) : BaseHolder(itemView) {
            /**
             * Both views are looked up once per holder and reused when the row is rebound.
             */
            val tvActionTitle //标题
            : TextView
            val ivActionIcon //icon
            : ImageView

            init {
                ivActionIcon = itemView.findViewById(R.id.iv_action_icon)
                tvActionTitle = itemView.findViewById(R.id.tv_action_title)
            }
        }
    }

    // 数据类
    class Action(var title: String, var icon: Int)
}
