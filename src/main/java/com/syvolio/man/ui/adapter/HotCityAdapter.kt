/*
 * Shows each city's name in a single-TextView row and reports taps on a row, by position, to the
 * adapter's itemClickListener.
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

/**
 * 描述：热门城市adapter
 */
class HotCityAdapter(mContext: Context) : BaseRecycleAdapter<CityEntity, HotCityAdapter.CityHolder>(mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder =
        CityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_city, parent, false))

    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        val tvHotCity = holder.tvHotCity
        val cityEntity = getItem(position)
        tvHotCity.text = cityEntity.name
        // Taps are only forwarded, so a click does nothing when no listener is set. The position
        // passed is the one from this bind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (itemClickListener != null){
                    itemClickListener?.onItemClick(position)
                }
            }
        })
    }

    /**
     * The text view is looked up once when the holder is created and reused on every bind.
     */
    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val tvHotCity: TextView = itemView.findViewById(R.id.tv_hot_city)
    }
}
