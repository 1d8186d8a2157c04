/*
 * Lists video search results with name, description, image, plan and material badges, and a
 * toll-type label. Tapping a row sends its studyMaterialId to clickVideoItem. When showSelectView
 * is on, each row also shows a select icon that picks one row, tracked by selectPosition.
 * selectItem returns the picked entity, or null while nothing is picked.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.VideoEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.widget.NetImageView

class VideoSearchAdapter(mContext: Context) : BaseRecycleAdapter<VideoEntity, VideoSearchAdapter.VideoHolder>(mContext) {

    /**
     * -1 means nothing is picked; any other value is the row index last set by a select-icon tap.
     */
    var selectPosition = -1
    var clickVideoItem: ((String) -> Unit)? = null
    var showSelectView = false

    /** New rows drop the selection, which pointed into the old ones. */
    override fun replaceAll(list: List<VideoEntity>?) {
        selectPosition = -1
        super.replaceAll(list)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        return VideoHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_video_search, parent, false)
        )
    }


    /**
     * Checks only for -1, then returns the row at the stored index.
     */
    val selectItem: VideoEntity? get() {
        if (selectPosition==-1)return null
        return getItem(selectPosition)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        getItem(position)?.apply {
            holder.tvVideoName.text = name
            holder.tvVideoDescription.text = discription
            holder.ivVideo.setTeachingPlanImg(iverticalImg)
            // Only the value 1 shows a badge. The plan badge collapses when hidden (GONE), while
            // the material badge keeps its space (INVISIBLE).
            holder.tvPlan.visibility = if (studyMenuTypeButtonShow == 1) View.VISIBLE else View.GONE
            holder.tvMaterial.visibility = if (studyFootagePackTypeButtonShow == 1) View.VISIBLE else View.INVISIBLE
            // Toll types 1, 2 and 3 each set their own text and background. Any other value hides
            // the label. Every branch sets visibility, so a recycled holder never keeps the
            // previous row's label.
            when (tollType) {
                1 -> {
                    holder.tvType.visibility = View.VISIBLE
                    holder.tvType.text = "免费"
                    holder.tvType.background = mContext.resources.getDrawable(R.drawable.shape_rec_green)
                }
                2 -> {
                    holder.tvType.visibility = View.VISIBLE
                    holder.tvType.text = "会员"
                    holder.tvType.background = mContext.resources.getDrawable(R.drawable.shape_rec_theme)
                }
                3 -> {
                    holder.tvType.visibility = View.VISIBLE
                    holder.tvType.text = "付费"
                    holder.tvType.background = mContext.resources.getDrawable(R.drawable.shape_rec_blue)
                }
                else -> {
                    holder.tvType.visibility = View.GONE
                }
            }
        }

        // The listener captures the position from this bind and reports that row's
        // studyMaterialId.
        holder.itemView.setOnClickListener {
            clickVideoItem?.invoke(getItem(position).studyMaterialId)
        }

        holder.ivSelect.visibility = if (showSelectView) View.VISIBLE else View.GONE

        // Tapping moves the pick to this row and rebinds all rows, so the old row's icon clears.
        // Tapping the picked row again leaves it picked.
        holder.ivSelect.setOnClickListener {
            selectPosition = position
            notifyDataSetChanged()
        }


        // Set on every bind, because a recycled holder may still carry another row's selected
        // state.
        holder.ivSelect.isSelected = position == selectPosition
    }

    inner class VideoHolder(itemView: View) : BaseHolder(itemView) {

        val tvVideoName = itemView.findViewById(R.id.tv_video_name) as TextView
        val tvVideoDescription = itemView.findViewById(R.id.tv_video_description) as TextView
        val ivVideo = itemView.findViewById(R.id.iv_video) as NetImageView
        val tvPlan = itemView.findViewById(R.id.tv_plan) as TextView
        val tvMaterial = itemView.findViewById(R.id.tv_material) as TextView
        val tvType = itemView.findViewById(R.id.tv_type) as TextView
        val ivSelect = itemView.findViewById(R.id.iv_select) as ImageView
    }


}
