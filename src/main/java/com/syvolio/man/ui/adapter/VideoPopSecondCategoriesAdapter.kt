/*
 * Shows second-level categories, each row holding a four-column grid of third-level entries served
 * by its own VideoChildCategoriesAdapter. The selection lives in the third-level entities'
 * isSelected flags. That lets this outer adapter read it or clear it across every row without
 * asking the child adapters: getSelectID gathers the chosen IDs, and resetSelectStatus clears them
 * and rebinds.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class VideoPopSecondCategoriesAdapter(mContext: Context) : BaseRecycleAdapter<CategoryFirstEntity.SecondCategoryEntity, VideoPopSecondCategoriesAdapter.VideoHolder>(mContext) {


    /**
     * Read on each bind, so a change shows only after the rows are rebound.
     */
    var showTitle = false

    fun resetSelectStatus() {
        // When mData is null, nothing is cleared and no refresh is sent.
        mData?.let { second ->
            second.forEach { category ->
                category.studyCategoryThirdVos?.forEach {
                    it.isSelected = false
                }
            }
            notifyDataSetChanged()
        }
    }

    fun getSelectID(): String {
        // Each chosen ID is appended with a trailing comma, so chosen IDs "a" then "b" give
        // "a,b,". With nothing chosen the result is an empty string. Order follows second-level
        // rows, then position within each row.
        var ids = ""
        mData?.forEach { category ->
            category.studyCategoryThirdVos?.forEachIndexed { index, entity ->
                if (entity.isSelected) {
                    ids += category.studyCategoryThirdVos[index].studyCategoryId + ","
                }
            }
        }
        return ids
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {

        return VideoHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_video_pop_second_category, parent, false)
        )
    }


    override fun onBindViewHolder(holder: VideoHolder, position: Int) {

        holder.tvTitle.visibility = if (showTitle) View.VISIBLE else View.GONE

        holder.tvTitle.text = getItem(position).name

        // Holders are recycled, so each bind replaces the child adapter's whole list with this
        // row's third-level entries.
        holder.childCategoriesAdapter?.replaceAll(getItem(position).studyCategoryThirdVos)
    }

    inner class VideoHolder(itemView: View) : BaseHolder(itemView) {

        val tvTitle = itemView.findViewById(R.id.tv_title) as TextView
        val rvChildCategory = itemView.findViewById(R.id.rv_child_category) as RecyclerView
        var childCategoriesAdapter: VideoChildCategoriesAdapter? = null

        /**
         * Runs once per holder; as an inner class it uses the outer adapter's mContext.
         */
        init {
            rvChildCategory.layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
            childCategoriesAdapter = VideoChildCategoriesAdapter(mContext)
            rvChildCategory.adapter = childCategoriesAdapter
        }
    }


}
