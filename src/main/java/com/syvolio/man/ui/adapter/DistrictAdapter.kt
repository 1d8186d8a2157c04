/*
 * Lists districts by name, one text row each, using the same row layout as the city list. A tap on
 * a row passes its position to the base adapter's itemClickListener. Positions map straight to the
 * data list, since no header row is added.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.DistrictEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class DistrictAdapter(mContext: Context) :
    BaseRecycleAdapter<DistrictEntity, DistrictAdapter.DistrictHolder>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistrictHolder {
        val view =
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_province_city_district, parent, false)
        return DistrictHolder(view)
    }

    override fun onBindViewHolder(holder: DistrictHolder, position: Int) {
        holder.tv_province_city_district.text = getItem(position).name
        // The tap listener is attached only if itemClickListener exists when the row is bound, so
        // a listener set later applies only to rows that are rebound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                itemClickListener!!.onItemClick(position)
            }
        }
    }

    /**
     * Looks up the single name view once, when the holder is created, and keeps it for every later
     * bind.
     */
    inner class DistrictHolder(itemView: View) : BaseHolder(itemView) {
        val tv_province_city_district =
            itemView.findViewById<TextView>(R.id.tv_province_city_district)
    }
}
