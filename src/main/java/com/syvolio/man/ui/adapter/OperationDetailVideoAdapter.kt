/*
 * Shows operation study videos as numbered tiles, overlays a block icon on those not open, and
 * forwards taps to itemClickListener by position. It uses one layout and one holder type and keeps
 * no selection state.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.bean.OperationStudyVideoBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class OperationDetailVideoAdapter(mContext: Context) : BaseRecycleAdapter<OperationStudyVideoBean,OperationDetailVideoAdapter.OperationDetailVideoHolder>(mContext) {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperationDetailVideoHolder {
		val view=LayoutInflater.from(mContext).inflate(R.layout.item_operation_study_video, parent, false)
		return OperationDetailVideoHolder(view)
	}

	/**
	 * Sets the number, then shows the block icon only for openState 2; 1 or any other value hides
	 * it with GONE.
	 */
	override fun onBindViewHolder(holder: OperationDetailVideoHolder, position: Int) {
		holder.tvVideoNum.text=getItem(position).num.toString()

		//1是开放 2是不开放
		holder.ivVideoBlock.visibility=if (getItem(position).openState==2)View.VISIBLE else View.GONE
		// Taps are wired only when a listener is set at bind time, with the bound position
		// captured.
		itemClickListener?.apply {
			holder.itemView.setOnClickListener{
				onItemClick(position)
			}
		}
	}

	inner class OperationDetailVideoHolder(itemView: View) : BaseHolder(itemView) {
		val tvVideoNum=itemView.findViewById<TextView>(R.id.tv_video_num)
		val ivVideoBlock=itemView.findViewById<ImageView>(R.id.iv_video_block)
	}
}
