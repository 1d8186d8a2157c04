/*
 * Backs a list of text options picked either one at a time or several at once, chosen per data set
 * by replaceAll. Single mode keeps one index in selectPosition, while multi mode keeps one Boolean
 * per row in selectStatus. Row clicks update whichever state is active and redraw every row so the
 * check icons follow. The two getters read that state back as 1-based positions or as item text.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class SelectOfAgeAdapter(mContext: Context) : BaseRecycleAdapter<String, SelectOfAgeAdapter.CityHolder>(mContext) {
    /**
     * Index of the single chosen row, where -1 means none; it is read only while selectMore is
     * false.
     */
    var selectPosition = -1
    var selectStatus = ArrayList<Boolean>()
    var selectMore = false
    /**
     * The flags are created only while the list is empty, one false per item present at that
     * moment; replaceAll empties them first, so each data set starts unselected.
     */
    private fun initSelectStatusList() {
        if (selectStatus.isEmpty()) {
            for (i in 0 until itemCount) {
                selectStatus.add(false)
            }
        }
    }

    /**
     * The flags are cleared and rebuilt after the base call with the new data, so one flag exists
     * per row of this data set; selectPosition is not touched here.
     */
    fun replaceAll(data: List<String>?, canSelectMore: Boolean) {
        super.replaceAll(data)
        this.selectMore = canSelectMore
        selectStatus.clear()
        initSelectStatusList()
    }

    /**
     * 1-based positions of the selected items; comma-terminated list in multi-select mode.
     */
    fun getSelectPosition(): String {
        var content = ""
        if (selectMore) {
            for (index in selectStatus.indices) {
                if (selectStatus[index]) {
                    content += (index + 1).toString() + ","
                }
            }
        } else {
            // For example, selectPosition 2 gives "3", and flags [true, false, true] give "1,3,"
            // from the loop above.
            content = (selectPosition + 1).toString()
        }
        return content
    }

    fun getSelectStr(): String {
        var content = ""
        if (selectMore) {
            for (index in selectStatus.indices) {
                if (selectStatus[index]) {
                    content += getItem(index).toString() + ","
                }
            }
        } else {
            // A value of -1 gives an empty string without reading any item.
            content = if (selectPosition == -1) "" else getItem(selectPosition)
        }
        return content
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_select_of_school_age, parent, false)
        return CityHolder(view)
    }

    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        holder.tvAge.text = getItem(position)
        holder.itemView.setOnClickListener {
            if (selectMore) {
                // Toggling lets a second tap deselect, while single mode replaces the previous
                // choice; the full redraw then clears the old row's icon.
                selectStatus[position] = !selectStatus[position]
            } else {
                selectPosition = position
            }
            notifyDataSetChanged()
        }
       if (selectMore) {
           holder.ivCheck.isSelected = selectStatus[position]
       } else {
           holder.ivCheck.isSelected = selectPosition == position
       }
    }

    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val tvAge: TextView = itemView.findViewById(R.id.tv_age)
        val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
    }
}
