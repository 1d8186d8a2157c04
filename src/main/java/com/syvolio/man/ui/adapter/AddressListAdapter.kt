/*
 * Shows saved addresses as rows with contact, address, a default badge and a select marker, and
 * keeps one row selected. Selection lives in two places that must agree: selectPosition and each
 * bean's isSelected flag. Binding adopts the default address when nothing is selected yet, and row
 * taps move the selection through setSelectAddress, which redraws every row. The edit icon reports
 * its row through itemClickListener, and selectItem reads the bean at selectPosition.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class AddressListAdapter(mContext: Context) :
    BaseRecycleAdapter<AddressBean, AddressListAdapter.AddressHolder>(mContext) {

    /**
     * -1 means no row is selected; binding, row taps and a reload are the only places that change it.
     */
    var selectPosition: Int = -1
        private set

    // Reloaded rows are new beans: the selection starts again from the default
    override fun replaceAll(list: List<AddressBean>?) {
        // The reset comes before the data swap so the bind pass for the new rows can adopt their
        // default address again.
        selectPosition = -1
        super.replaceAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false)
        return AddressHolder(view)
    }

    override fun onBindViewHolder(holder: AddressHolder, position: Int) {
        val address: AddressBean? = getItem(position)
        if (address != null) {
            holder.tvConsignee.text = address.contactName.toString() + "  " + address.contactPhone
            holder.tvAddress.text = address.cityName.toString() + "  " + address.address
            // With nothing selected yet, the default address becomes the selection
            if (selectPosition == -1 && address.defaultState == 1) {
                address.isSelected = true
                selectPosition = position
            } else if (address.isSelected) {
                selectPosition = position
            }
            holder.tvIsDefault.visibility = if (address.defaultState == 1) View.VISIBLE else View.GONE
            // Only the edit icon reports the position to itemClickListener; a tap elsewhere on the
            // row changes the selection instead.
            if (itemClickListener != null) {
                holder.ivEditAddress.setOnClickListener {
                    itemClickListener!!.onItemClick(position)
                }
            }
            // Example: after a tap on row 2, every row is rebound and only row 2 shows its marker
            // as selected.
            holder.ivSelectAddress.isSelected = selectPosition == position
            holder.itemView.setOnClickListener {
                setSelectAddress(position)
            }

        }
    }

    /**
     * Null when nothing is selected or the list is empty.
     */
    val selectItem: AddressBean?
        get() = if (selectPosition >= 0 && itemCount > 0) {
            getItem(selectPosition)
        } else null

    /**
     * Clears only the first flagged bean it finds, so it relies on at most one bean being flagged;
     * then flags the tapped bean and redraws all rows because both the old and the new marker
     * change.
     */
    private fun setSelectAddress(position: Int) {
        val itemCount = itemCount
        for (i in 0 until itemCount) {
            if (getItem(i)!!.isSelected) {
                getItem(i)!!.isSelected = false
                break
            }
        }
        selectPosition = position
        getItem(position)!!.isSelected = true
        notifyDataSetChanged()
    }

    inner class AddressHolder(itemView: View) : BaseHolder(itemView) {
        val tvConsignee: TextView = itemView.findViewById(R.id.tv_consignee)
        val tvAddress: TextView = itemView.findViewById(R.id.tv_address)
        val tvIsDefault: TextView = itemView.findViewById(R.id.tv_is_default)
        val ivEditAddress: ImageView = itemView.findViewById(R.id.iv_edit_address)
        val ivSelectAddress: ImageView = itemView.findViewById(R.id.iv_select_address)
    }
}
