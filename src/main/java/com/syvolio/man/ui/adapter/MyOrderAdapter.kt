/*
 * Binds order rows in one of two display modes chosen by isProductOrder, which is read on every
 * bind, so the whole list shares one mode. onCreateViewHolder inflates a single layout, CityHolder
 * caches its views, and onBindViewHolder fills them from the item at the position.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.OrderEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class MyOrderAdapter(mContext: Context) : BaseRecycleAdapter<OrderEntity,MyOrderAdapter.CityHolder>(mContext) {
	/**
	 * Plain var with no notify call, so rows already on screen keep the old mode until the adapter
	 * is refreshed.
	 */
	var isProductOrder = false

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
		val view= LayoutInflater.from(mContext).inflate(R.layout.item_my_order, parent, false)
		return CityHolder(view)
	}

	override fun onBindViewHolder(holder: CityHolder, position: Int) {
		getItem(position)?.apply {
			holder.tvOrderNum.text=sn
			if (isProductOrder){
				holder.tvUnit.text=unit+"*"+num
				holder.tvOrderName.text=name
				// INVISIBLE rather than GONE keeps the status slot's space, so both modes lay out
				// alike; the status text is still set below.
				holder. tvOrderStatus.visibility=View.INVISIBLE
			}else{
				holder.tvUnit.text=address
				holder.tvOrderName.text=title
				holder. tvOrderStatus.visibility=View.VISIBLE
			}
			holder.tvTotal.text="合计: "+price
			// State 1 and state 2 each get their own label; any other value, including 0, falls to
			// the last one.
			holder.tvOrderStatus.text=when(state){
				1->"待付款"
				2->"已付款"
				else->"已取消"
			}
		}
		// Sits outside the apply block, so the icon follows the mode even when getItem returns
		// null.
		holder.ivOrder.setImageResource(if (isProductOrder)R.mipmap.icon_product_order else R.mipmap.icon_training_order)
	}

	inner class CityHolder(itemView: View) : BaseHolder(itemView) {
		val tvOrderNum=itemView.findViewById<TextView>(R.id.tv_order_num)
		val tvOrderStatus=itemView.findViewById<TextView>(R.id.tv_order_status)
		val ivOrder=itemView.findViewById<ImageView>(R.id.iv_order)
		val tvOrderName=itemView.findViewById<TextView>(R.id.tv_order_name)
		val tvUnit=itemView.findViewById<TextView>(R.id.tv_unit)
		val tvTotal=itemView.findViewById<TextView>(R.id.tv_total)
	}
}
