/*
 * Shows product beans as list rows. The item layout is chosen from isUseInHome only when a holder
 * is created. Each bind sets the image, name and description, plus the price and any member price
 * as text with size and bold spans. Tapping a row calls the inherited item click listener if one
 * is set; otherwise it starts ProductDetailActivity with the product id under "materialID". Set
 * isUseInHome before the list inflates rows, because recycled holders keep the layout they were
 * built with.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.ui.activity.ProductDetailActivity
import com.syvolio.man.widget.NetImageView

class HomeProductAdapter(mContext: Context) : BaseRecycleAdapter<ProductBean, HomeProductAdapter.MaterialHolder>(mContext) {
    /**
     * true inflates the grid item layout and false the horizontal one; changing it later affects
     * only holders created after the change.
     */
    var isUseInHome = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialHolder {
        val view = LayoutInflater.from(mContext).inflate(if (isUseInHome) R.layout.item_home_product_goods else R.layout.item_home_product_goods_horizontal, parent, false)

        return MaterialHolder(view)
    }

    override fun onBindViewHolder(holder: MaterialHolder, position: Int) {
        val bean = getItem(position)
        holder.ivMaterial.setTeachingPlanImg(bean.img)
        holder.tvMaterialTitle.text = bean.name
        holder.tvGoodsDirection.text = bean.description
        // The prefix is exactly one character, so span range 0..1 covers the symbol and 1..length
        // covers the amount; for price "25" the string has length 3, the symbol is 11dp and "25"
        // is 17dp bold.
        val displayPrice = "\uffe5" + bean.price
        val spPrice = SpannableString(displayPrice)

        spPrice.setSpan(AbsoluteSizeSpan(11, true), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spPrice.setSpan(AbsoluteSizeSpan(17, true), 1, displayPrice.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spPrice.setSpan(StyleSpan(Typeface.BOLD), 1, displayPrice.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        holder.tvGoodsPrice.text = spPrice

        // isEmpty treats null and "" alike; both branches set visibility explicitly because a
        // recycled holder otherwise keeps the previous item's state.
        if (TextUtils.isEmpty(bean.memberPrice)) {
            holder.tvVipPrice.visibility = View.GONE
            holder.tvStudyGoodsVipTag.visibility = View.GONE
        } else {
            holder.tvVipPrice.visibility = View.VISIBLE
            holder.tvStudyGoodsVipTag.visibility = View.VISIBLE
            val vipDisplayPrice = "\uffe5" + bean.memberPrice
            val spVipPrice = SpannableString(vipDisplayPrice)

            spVipPrice.setSpan(AbsoluteSizeSpan(8, true), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spVipPrice.setSpan(AbsoluteSizeSpan(13, true), 1, vipDisplayPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spVipPrice.setSpan(StyleSpan(Typeface.BOLD), 1, vipDisplayPrice.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.tvVipPrice.text = spVipPrice
        }

        // Each bind replaces the row's listener; the fallback passes only the id, so the detail
        // screen must load everything else itself.
        holder.itemView.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener?.onItemClick(position)
            } else {
                // No listener set: open the product detail page
                val bdl = Bundle()
                bdl.putString("materialID", getItem(position)?.id)
                val intent = Intent(mContext, ProductDetailActivity::class.java)
                intent.putExtras(bdl)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Resolves every view once per holder so that binding only assigns content.
     */
    inner class MaterialHolder(itemView: View) : BaseHolder(itemView) {
        val ivMaterial : NetImageView = itemView.findViewById(R.id.iv_home_material)
        val tvMaterialTitle : TextView = itemView.findViewById(R.id.tv_material_title)
        val tvGoodsDirection : TextView = itemView.findViewById(R.id.tv_gods_direction)
        val tvGoodsPrice : TextView = itemView.findViewById(R.id.tv_goods_price)
        val tvVipPrice : TextView = itemView.findViewById(R.id.tv_goods_vip_price)
        val tvStudyGoodsVipTag : TextView = itemView.findViewById(R.id.tv_study_goods_vip_tag)
    }



}
