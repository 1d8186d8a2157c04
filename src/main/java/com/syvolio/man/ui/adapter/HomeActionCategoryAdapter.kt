/*
 * Lists home action categories in one of two looks, chosen for the whole list by showStickyView.
 * The plain look shows each item's own icon, and the sticky look shows a theme marker only at
 * selectPosition. The flag drives getItemViewType, the layout picked in onCreateViewHolder and the
 * holder cast in onBindViewHolder, which keeps all three in step.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.bean.HomeActionBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class HomeActionCategoryAdapter(mContext: Context?) :
    BaseRecycleAdapter<HomeActionBean, BaseHolder>(mContext) {
    /**
     * Flipping this changes every row's view type, so holders built for the other look are not
     * reused.
     */
    var showStickyView = false
    var selectPosition = 0
    override fun getItemViewType(position: Int): Int {
        // 0 means the sticky look and 1 the plain one, whatever the position.
        return if (showStickyView) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val rootView: View
        if (showStickyView) {
            rootView =
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_action_category_sticky,
                    parent,
                    false
                )
        } else {
            rootView =
                LayoutInflater.from(mContext).inflate(R.layout.item_home_action_category, parent, false)
        }
        // The layout is picked by the flag and the holder by viewType, and both come from
        // showStickyView, so the ids found always match the holder.
        return if (viewType == 1) HomeActionHolder(rootView) else HomeActionStickyHolder(rootView)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {

            if (getItemViewType(position) == 1) {
                val homeHolder: HomeActionHolder = holder as HomeActionHolder
                homeHolder.ivHomeActionCategory.visibility = View.VISIBLE
                homeHolder.ivHomeActionCategory.setImageResource(item.icon)
                homeHolder.tvTitle.text = item.title
            } else {
                val stickyHolder = holder as HomeActionStickyHolder
                stickyHolder.ivHomeActionCategory.visibility =
                    if (position == selectPosition) View.VISIBLE else View.INVISIBLE
                stickyHolder.ivHomeActionCategory.setImageResource(R.drawable.drawable_theme)
                stickyHolder.tvTitle.text = item.title
            }
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener {
                    // The rebind happens on the next layout pass, after onItemClick returns. A
                    // selectPosition set in the listener therefore moves the marker.
                    if (showStickyView) {
                        notifyDataSetChanged()
                    }
                    itemClickListener.onItemClick(position)
                }
            }
        }
    }

    inner class HomeActionHolder(itemView: View) : BaseHolder(itemView) {
        var tvTitle: TextView
        var ivHomeActionCategory: ImageView

        init {
            tvTitle = itemView.findViewById(R.id.tv_home_action_title)
            ivHomeActionCategory = itemView.findViewById(R.id.iv_home_action_category)
        }
    }

    inner class HomeActionStickyHolder(itemView: View) : BaseHolder(itemView) {
        var tvTitle: TextView
        var ivHomeActionCategory: ImageView

        init {
            tvTitle = itemView.findViewById(R.id.tv_home_action_title)
            ivHomeActionCategory = itemView.findViewById(R.id.iv_home_action_category)
        }
    }
}
