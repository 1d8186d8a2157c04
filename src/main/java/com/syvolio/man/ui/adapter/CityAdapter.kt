/*
 * Lists cities by name, one text row each, reusing the shared province, city and district row
 * layout. A tapped row's position is reported through the base adapter's itemClickListener.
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

class CityAdapter(mContext:Context):BaseRecycleAdapter<CityEntity,CityAdapter.CityHolder>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_province_city_district, parent, false)
        return CityHolder(view)
    }

    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        holder.tvProvinceCityDistrict.text = getItem(position).name
        // The tap listener is attached only if itemClickListener exists when the row is bound, so
        // a listener set later reaches a row only once it is rebound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                itemClickListener!!.onItemClick(position)
            }
        }
    }
    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val tvProvinceCityDistrict : TextView = itemView.findViewById(R.id.tv_province_city_district)
    }
}
