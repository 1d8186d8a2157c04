/*
 * Lists provinces by name, one text row each, and reports the position of a tapped row through the
 * base adapter's itemClickListener.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.ProvinceBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class ProvinceAdapter(mContext: Context) :
    BaseRecycleAdapter<ProvinceBean, ProvinceAdapter.ProvinceHolder>(mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProvinceHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_province_city_district, parent, false)
        return ProvinceHolder(view)
    }


    override fun onBindViewHolder(holder: ProvinceHolder, position: Int) {
        holder.tv_province_city_district.text = getItem(position).name
        // The click handler is attached only if a listener exists at bind time, so rows bound
        // earlier get one only when rebound. The captured position can go stale if items move
        // without a rebind.
        itemClickListener?.let {
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(position)
            }
        }
    }

    inner class ProvinceHolder(itemView: View) : BaseHolder(itemView) {
        val tv_province_city_district = itemView.findViewById<TextView>(R.id.tv_province_city_district)
    }
}
