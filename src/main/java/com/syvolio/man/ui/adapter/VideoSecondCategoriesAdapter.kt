/*
 * Shows second-level category entries as a selectable list. Each row shows the entry's select name
 * when it is set and its plain name otherwise. The title and indicator of the row at
 * selectPosition are highlighted. A click moves the selection only when the entry has third-level
 * children, reports the entry through itemViewClick, and then rebinds all rows so the old
 * highlight clears.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class VideoSecondCategoriesAdapter constructor(mContext: Context) : BaseRecycleAdapter<CategoryFirstEntity.SecondCategoryEntity, VideoSecondCategoriesAdapter.VideoHolder>(mContext) {

    /**
     * -1 means no row is selected, because no bound position equals it.
     */
    var selectPosition = -1
    var itemViewClick: ((CategoryFirstEntity.SecondCategoryEntity) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_video_category_second, parent, false)
        return VideoHolder(view)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        if (getItem(position).selectName.isNullOrEmpty())
            holder.tvTitle.text = getItem(position).name
        else
            holder.tvTitle.text = getItem(position).selectName
        holder.tvTitle.isSelected = selectPosition == position
        holder.ivIndicator.isSelected = selectPosition == position
        holder.itemView.setOnClickListener {
            // For example, clicking row 3 when its child list is null or empty leaves
            // selectPosition unchanged, but the callback still fires with row 3's entry.
            if (getItem(position).studyCategoryThirdVos?.isNotEmpty() == true) selectPosition = position
            itemViewClick?.invoke(getItem(position))
            notifyDataSetChanged()
        }
    }

    inner class VideoHolder constructor(itemView: View) : BaseHolder(itemView) {

        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val ivIndicator: ImageView = itemView.findViewById(R.id.iv_indicator)
    }
}
