/*
 * Lists venues by name with a check image and keeps one selected position. Clicking a row makes it
 * the selected one and rebinds every row, and binding marks the check image selected only on that
 * row. Replacing the list through replaceAll clears the selection.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.bean.VenuesBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class VenuesAdapter(mContext: Context) : BaseRecycleAdapter<VenuesBean?, VenuesAdapter.VenuesHolder?>(mContext) {
    /**
     * -1 means no venue is selected. The property is public and mutable, so callers read or preset
     * the choice through it directly.
     */
    var selectPosition = -1

    inner class VenuesHolder(itemView: View) : BaseHolder(itemView) {
        val tvVenueName: TextView
        val ivCb: ImageView

        init {
            tvVenueName = itemView.findViewById(R.id.tv_venue_name)
            ivCb = itemView.findViewById(R.id.iv_cb)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VenuesHolder {
        return VenuesHolder(LayoutInflater.from(mContext).inflate(R.layout.item_venues, parent, false))
    }

    override fun replaceAll(data: List<VenuesBean?>?) {
        super.replaceAll(data)
        // Reset after the base replacement so an index from the old list is not applied to the new
        // one. For example, selecting row 3 and then replacing the list leaves no check shown.
        selectPosition = -1
    }

    override fun onBindViewHolder(holder: VenuesHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // Any row can be picked, and no item click listener is notified; only the check marks
            // change.
            selectPosition = position
            notifyDataSetChanged()
        }
        holder.ivCb.isSelected = selectPosition == position
        holder.tvVenueName.text = getItem(position)!!.name
    }
}
