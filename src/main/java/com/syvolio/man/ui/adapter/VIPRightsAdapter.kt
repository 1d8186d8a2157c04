/*
 * Shows VIP rights records as rows with a user photo, nickname, time and amount, each read from a
 * VIPVosBean. The holder looks up its four views once per inflated row. Binding fills them only
 * for non-null items.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.bean.VIPVosBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.widget.NetImageView

class VIPRightsAdapter(mContext: Context) : BaseRecycleAdapter<VIPVosBean?, VIPRightsAdapter.CityHolder?>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        return CityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_rights_data, parent, false))
    }

    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val ivUser:NetImageView;
        val tvUserName:TextView;
        val tvTime:TextView;
        val tvAmount:TextView;
        init {
            ivUser = itemView.findViewById(R.id.iv_user)
            tvUserName = itemView.findViewById(R.id.tv_user_name)
            tvTime = itemView.findViewById(R.id.tv_time)
            tvAmount = itemView.findViewById(R.id.tv_amount)
        }
    }

    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        val bean: VIPVosBean? = getItem(position)
        bean?.let {
            // The photo value is handed to the NetImageView's setCirImage instead of being set on
            // a plain image view.
            holder.ivUser.setCirImage(bean.photo)
            holder.tvUserName.setText(bean.nickname)
            holder.tvTime.setText(bean.addTime)
            // The amount is prefixed with a plus sign; for example, an amount of 20 is shown as
            // "+20".
            holder.tvAmount.setText("+"+bean.amount)
        }
    }

}
