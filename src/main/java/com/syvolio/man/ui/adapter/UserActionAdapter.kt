/*
 * Lists user actions, each shown as an icon and a title taken from a HomeActionBean, and forwards
 * row clicks to the base adapter's itemClickListener. Unlike the other adapters here, its holder
 * extends RecyclerView.ViewHolder directly rather than BaseHolder.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.bean.HomeActionBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseRecycleAdapter

class UserActionAdapter(mContext: Context?) : BaseRecycleAdapter<HomeActionBean?, UserActionAdapter.HomeActionHolder?>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeActionHolder {
        return HomeActionHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_fragment_action_view, parent, false))
    }

    inner class HomeActionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvActionTitle: TextView
        var ivActionIcon: ImageView

        init {
            tvActionTitle = itemView.findViewById(R.id.tv_action_title)
            ivActionIcon = itemView.findViewById(R.id.iv_action_icon)
        }
    }

    override fun onBindViewHolder(holder: HomeActionHolder, position: Int) {
        val item = getItem(position)
        // Null items are skipped entirely. When no listener is set, no click handler is attached
        // to the row.
        if (item != null) {
            // The icon value is passed to setImageResource, so it is used as a drawable resource
            // id.
            holder.ivActionIcon.setImageResource(item.icon)
            holder.tvActionTitle.setText(item.title)
            if (itemClickListener != null) {
                // The handler reports the position that was captured when the row was bound.
                holder.itemView.setOnClickListener { itemClickListener.onItemClick(position) }
            }
        }
    }
}
