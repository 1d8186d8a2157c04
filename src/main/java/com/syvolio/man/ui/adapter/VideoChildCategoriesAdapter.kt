/*
 * Shows child categories as toggleable labels, where each row's title takes the entity's name and
 * its selected flag. A click flips isSelected on the entity itself and redraws all rows. Selection
 * therefore lives in the data list, any number of items can be on at once, and callers read the
 * choices back from the entities.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.CategoryFirstEntity.ChildCategoryEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class VideoChildCategoriesAdapter(mContext: Context) : BaseRecycleAdapter<ChildCategoryEntity?, VideoChildCategoriesAdapter.VideoHolder?>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        return VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_child_category, parent, false))
    }

    /**
     * Only delegates to the base count and adds no behaviour.
     */
    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        holder.tvTitle.isSelected = (getItem(position) as ChildCategoryEntity).isSelected
        holder.tvTitle.text = (getItem(position) as ChildCategoryEntity).name
        holder.itemView.setOnClickListener {
            (getItem(position) as ChildCategoryEntity).isSelected = !(getItem(position) as ChildCategoryEntity).isSelected
            notifyDataSetChanged()
        }
    }

    inner class VideoHolder(itemView: View) : BaseHolder(itemView) {
        val tvTitle: TextView

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
        }
    }
}
