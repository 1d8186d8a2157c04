/*
 * Shows a strip of images from string sources, with a marker on the one currently chosen. A tap
 * moves the marker, reports the position to itemClickListener and redraws every row so the old
 * marker disappears.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.widget.NetImageView

class SelectRecruitImgAdapter(mContext: Context) : BaseRecycleAdapter<String, SelectRecruitImgAdapter.ImgHolder>(mContext) {
    /**
     * Starts at 0, so the first image is marked before any tap.
     */
    private var selectItemPosition = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImgHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_select_recruit_img, parent, false)
        return ImgHolder(view)
    }

    override fun onBindViewHolder(holder: ImgHolder, position: Int) {
        holder.ivRecruit.setNormalImg(getItem(position))
        holder.ivSelect.visibility = if (selectItemPosition == position) View.VISIBLE else View.GONE
        // Taps are wired only when a listener is set; without one, the marker cannot move.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                selectItemPosition = position
                itemClickListener.onItemClick(position)
                notifyDataSetChanged()
            }
        }
    }

    inner class ImgHolder(itemView: View) : BaseHolder(itemView) {
        val ivRecruit: NetImageView = itemView.findViewById(R.id.iv_recruit)
        val ivSelect: ImageView = itemView.findViewById(R.id.iv_select)
    }
}
