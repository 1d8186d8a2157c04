/*
 * Shows teaching-plan detail items as rows with an image, a description and a title. For comeType
 * 2 or 3, a tag is placed before the title. For tagged rows, the title is built only after layout,
 * because its indent is the tag's measured width plus 4, and that width is unknown until the
 * TextView has been laid out. SpannableStringUtils builds the indented title. Untagged rows use
 * the plain name and hide the tag.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.view.isVisible

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.utils.SpannableStringUtils
import com.syvolio.man.widget.NetImageView

class MyMaterialAdapter(mContext: Context) : BaseRecycleAdapter<TeachingPlanDetailEntity, MyMaterialAdapter.MyMaterialHolder>(mContext) {
    inner class MyMaterialHolder(itemView: View) : BaseHolder(itemView) {
        val ivMaterial: NetImageView = itemView.findViewById(R.id.iv_material)
        val tvComeType: TextView = itemView.findViewById(R.id.tv_come_type)
        val tvMaterialTitle: TextView = itemView.findViewById(R.id.tv_material_title)
        val tvMaterialIntroduction: TextView = itemView.findViewById(R.id.tv_material_introduction)
    }

    //2联合导师，3实力导师
    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyMaterialHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_material, parent, false)
        return MyMaterialHolder(view)
    }

    /**
     * 绑定ViewHolder
     */
    override fun onBindViewHolder(holder: MyMaterialHolder, position: Int) {
        // The safe call skips all content binding when getItem returns null. The click handler
        // below is still set in that case.
        getItem(position)?.apply {
            holder.ivMaterial.setTeachingPlanImg(iverticalImg)
            holder.tvMaterialIntroduction.text = discription
            when (comeType) {
                2 -> {
                    holder.tvComeType.isVisible = true
                    holder.tvComeType.text = "联合导师"
                    //必须得监听，不然获取不到宽度
                    holder.tvComeType.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            holder.tvComeType.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            holder.tvMaterialTitle.text = SpannableStringUtils.getSpannableString(holder.tvComeType.width + 4, name)
                        }
                    })
                }
                3 -> {
                    holder.tvComeType.isVisible = true
                    holder.tvComeType.text = "实力导师"
                    //必须得监听，不然获取不到宽度
                    holder.tvComeType.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            holder.tvComeType.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            holder.tvMaterialTitle.text = SpannableStringUtils.getSpannableString(holder.tvComeType.width + 4, name)
                        }
                    })
                }
                else -> {
                    // Untagged rows set the plain name at once and hide the tag, so no layout
                    // listener is needed.
                    holder.tvMaterialTitle.text = name
                    holder.tvComeType.isVisible = false
                }
            }
        }

        // This handler is set on every bind. The safe call makes a tap do nothing while
        // itemClickListener is null.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(position)
        }


    }
}
