/*
 * Shows first-level categories as a single-choice list: the chosen row shows its indicator and
 * marks its title selected. Tapping a row does four things in order. It clears the selection flags
 * of every third-level entry nested under that row, moves selectPosition, rebinds all rows, and
 * passes the tapped entity to itemViewClick. selectItem exposes the current choice.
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

class VideoFirstCategoriesAdapter(mContext: Context) : BaseRecycleAdapter<CategoryFirstEntity, VideoFirstCategoriesAdapter.VideoHolder>(mContext) {



    /**
     * Because this starts at 0, the first row already counts as chosen before any tap, as soon as
     * data exists.
     */
    var selectPosition = 0 //当前选中的位置

    var itemViewClick: ((CategoryFirstEntity) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {

        return VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_category_first, parent, false))
    }


    /**
     * Returns null only when the list is empty; otherwise it returns the row at selectPosition.
     */
    val selectItem: CategoryFirstEntity? get() {
        if (itemCount > 0) {
            return getItem(selectPosition)
        }
        return null
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {


        holder.ivIndicator.visibility = if (selectPosition == position) View.VISIBLE else View.GONE
        holder.tvTitle.isSelected = selectPosition == position

        holder.tvTitle.text = getItem(position).name

        // notifyDataSetChanged rebinds every row, so the previously chosen row hides its
        // indicator.
        holder.itemView.setOnClickListener {
            resetFilter(position)
            selectPosition = position
            notifyDataSetChanged()
            itemViewClick?.invoke(getItem(position))
        }
    }


    // 清除该一级分类下所有三级分类的选中状态
    private fun resetFilter(position: Int) {
        if (position <= itemCount) {
            val category = getItem(position)
            // A null list at either level is skipped. Only isSelected flags change here; the click
            // handler's refresh redraws them.
            category.studyCategorySecondVos?.forEach { secondCatogory ->
                secondCatogory.studyCategoryThirdVos?.forEach {
                    it.isSelected = false
                }
            }
        }
    }

    inner class VideoHolder(itemView: View) : BaseHolder(itemView) {

        val tvTitle = itemView.findViewById(R.id.tv_title) as TextView
        val ivIndicator = itemView.findViewById(R.id.iv_indicator) as ImageView
    }


}
