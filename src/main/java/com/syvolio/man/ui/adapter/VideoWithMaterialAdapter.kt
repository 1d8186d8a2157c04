/*
 * Lists video and teaching-plan entries and fills each row with the entry's name, description and
 * vertical image from VideoEntity. A row click passes the entry's studyMaterialId and its type,
 * run through StringUtils.formatNull, to clickVideoItem. The free label shows only for type "2".
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.VideoEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.utils.StringUtils
import com.syvolio.man.widget.NetImageView

/**
 * 视频和教案适配器
 */
class VideoWithMaterialAdapter constructor(mContext: Context) : BaseRecycleAdapter<VideoEntity, VideoWithMaterialAdapter.VideoHolder>(mContext) {

    /**
     * Gets the material id first and the formatted type second. While it is null, row clicks do
     * nothing.
     */
    var clickVideoItem: ((String, String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_video_with_material, parent, false)
        return VideoHolder(view)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        // When getItem returns null, nothing in the row is set or reset, including the click
        // listener and the free label.
        getItem(position)?.run {
            holder.tvVideoName.text = name
            holder.tvVideoDescription.text = discription
            holder.ivVideo.setTeachingPlanImg(iverticalImg)
            holder.itemView.setOnClickListener {
                clickVideoItem?.invoke(studyMaterialId, StringUtils.formatNull(type))
            }
            //type 为 "2" 时显示免费标识
            holder.tvVideoFree.visibility = if (type == "2") View.VISIBLE else View.GONE
        }

    }

    inner class VideoHolder constructor(itemView: View) : BaseHolder(itemView) {
        val tvVideoDescription = itemView.findViewById<TextView>(R.id.tv_video_description)
        val tvVideoName = itemView.findViewById<TextView>(R.id.tv_video_name)
        val tvVideoFree = itemView.findViewById<TextView>(R.id.tv_video_free)
        val ivVideo = itemView.findViewById<NetImageView>(R.id.iv_video)
    }
}
