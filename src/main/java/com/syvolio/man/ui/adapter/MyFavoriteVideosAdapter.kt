/*
 * Binds each CityEntity's name into a single-text row inflated from item_province_city_district,
 * and reports row taps through the base adapter's itemClickListener. The holder caches only that
 * one TextView.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.CityEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class MyFavoriteVideosAdapter(mContext: Context) : BaseRecycleAdapter<CityEntity, MyFavoriteVideosAdapter.CityHolder>(mContext) {
    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val tvProvinceCityDistrict: TextView = itemView.findViewById(R.id.tv_province_city_district)
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_province_city_district, parent, false)
        return CityHolder(view)
    }

    /**
     * 绑定ViewHolder
     */
    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        holder.tvProvinceCityDistrict.text = getItem(position).name
        // The click handler is set only when a listener exists at bind time. The callback receives
        // the position captured during this bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                itemClickListener.onItemClick(position)
            }
        }
    }
}
