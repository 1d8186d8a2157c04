/*
 * Shows training activities with name, cycle, original price and member price, and keeps one
 * selected position. replaceAllData picks the first item with state 1 as the default before
 * handing the list to the base adapter. Row clicks on state-1 items move the selection, report the
 * position to itemClickListener if one is set, and redraw every row. Binding marks as selected the
 * check image and all text views of the row whose position equals selectionPosition.
 * selectItemActivity and selectItemActivityPosition let callers read the choice back.
 */
package com.syvolio.man.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.bean.TrainingActivityInfoBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class TrainingDetailActivityItemAdapter(mContext: Context) : BaseRecycleAdapter<TrainingActivityInfoBean?, TrainingDetailActivityItemAdapter.TrainingActivityHolder?>(mContext) {
    /**
     * Index of the selected row, or -1 for none; the click handler, binding and both getters all
     * read or write it.
     */
    var selectionPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingActivityHolder {
        return TrainingActivityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_training_detail_activity_select, parent, false))
    }

    /**
     * Preselects the first item whose state is 1 before the list is swapped. If no item has state
     * 1, nothing is selected.
     */
    fun replaceAllData(data: List<TrainingActivityInfoBean?>?) {
        // Reset first so that a list without any state-1 item leaves nothing selected, instead of
        // keeping an index from the previous list.
        selectionPosition = -1
        if (data != null && data.size > 0) {
            var i = 0
            val size = data.size
            while (i < size) {
                // For states [2, 1, 1] the loop stops at index 1, so selectionPosition becomes 1.
                if (data[i]!!.state == 1) {
                    selectionPosition = i
                    break
                }
                i++
            }
        }
        // The index is set before the list is handed to the base adapter, so it is already in
        // place for whatever binding follows.
        replaceAll(data)
    }

    /**
     * Null when the adapter has no items or nothing is selected; otherwise it is the item at
     * selectionPosition.
     */
    val selectItemActivity: TrainingActivityInfoBean?
        get() = if (itemCount > 0 && selectionPosition >= 0) {
            getItem(selectionPosition)
        } else null
    val selectItemActivityPosition: Int
        get() = selectionPosition

    inner class TrainingActivityHolder(itemView: View) : BaseHolder(itemView) {
        val ivSelectTrainingActivity: ImageView
        val tvVipPriceTag: TextView
        val tvActivityName: TextView
        val tvActivityTime: TextView
        val tvActivityOriginalPrice: TextView
        val tvActivityVipPrice: TextView

        init {
            ivSelectTrainingActivity = itemView.findViewById(R.id.iv_select_training_activity)
            tvVipPriceTag = itemView.findViewById(R.id.tv_vip_price_tag)
            tvActivityName = itemView.findViewById(R.id.tv_activity_name)
            tvActivityTime = itemView.findViewById(R.id.tv_activity_time)
            tvActivityOriginalPrice = itemView.findViewById(R.id.tv_activity_original_price)
            tvActivityVipPrice = itemView.findViewById(R.id.tv_activity_vip_price)
        }
    }

    override fun onBindViewHolder(holder: TrainingActivityHolder, @SuppressLint("RecyclerView") position: Int) {
        val trainingActivity = getItem(position) as TrainingActivityInfoBean
        holder.tvActivityName.text = trainingActivity.title
        holder.tvActivityOriginalPrice.text = "￥" + trainingActivity.price
        holder.tvActivityTime.text = trainingActivity.cycle
        holder.tvActivityVipPrice.text = "￥" + trainingActivity.memberPrice

        //训练课程状态：1 可用，2 不可用
        if (trainingActivity.state == 1) {
            holder.tvVipPriceTag.isEnabled = true
            holder.tvActivityName.isEnabled = true
            holder.tvActivityTime.isEnabled = true
            holder.tvActivityOriginalPrice.isEnabled = true
            holder.tvActivityVipPrice.isEnabled = true
        } else if (trainingActivity.state == 2) {
            holder.tvVipPriceTag.isEnabled = false
            holder.tvActivityName.isEnabled = false
            holder.tvActivityTime.isEnabled = false
            holder.tvActivityOriginalPrice.isEnabled = false
            holder.tvActivityVipPrice.isEnabled = false
        }
        // Clicks on rows whose state is not 1 do nothing, so only available activities can become
        // selected.
        holder.itemView.setOnClickListener {
            if (trainingActivity.state == 1) {
                selectionPosition = position
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position)
                }
                // Redraws every row so the old selection loses its highlight and the new one gains
                // it.
                notifyDataSetChanged()
            }
        }
        // All six views of a row share one selected flag, which is true only on the row at
        // selectionPosition. For example, with selectionPosition 1, row 1 is drawn selected and
        // rows 0 and 2 are not.
        holder.tvVipPriceTag.isSelected = selectionPosition == position
        holder.tvActivityName.isSelected = selectionPosition == position
        holder.tvActivityTime.isSelected = selectionPosition == position
        holder.tvActivityOriginalPrice.isSelected = selectionPosition == position
        holder.tvActivityVipPrice.isSelected = selectionPosition == position
        holder.ivSelectTrainingActivity.isSelected = selectionPosition == position
    }
}
