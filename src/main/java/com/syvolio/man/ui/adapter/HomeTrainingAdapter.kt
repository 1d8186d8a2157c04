/*
 * Binds training entries to rows of the home list. onCreateViewHolder inflates the row layout into
 * a TrainingHolder, which looks up each child view once. onBindViewHolder then fills those views
 * from getItem(position). The title is set only after the city label has been laid out, because it
 * needs that label's width. The two prices are styled with spans. A tap goes to the adapter's
 * itemClickListener, or opens TrainingDetailActivity for the item's id when no listener is set.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import com.syvolio.main.entity.TrainingEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.ui.activity.TrainingDetailActivity
import com.syvolio.man.utils.SpannableStringUtils
import com.syvolio.man.widget.NetImageView

/**
 * 描述：首页活动列表适配器
 */
class HomeTrainingAdapter(mContext: Context) :
    BaseRecycleAdapter<TrainingEntity, HomeTrainingAdapter.TrainingHolder>(mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingHolder =
        TrainingHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_training, parent, false))


    override fun onBindViewHolder(holder: TrainingHolder, position: Int) {
        val item = getItem(position)
        holder.ivTraining.setTeachingPlanImg(item.iverticalImg)
        holder.tvCity.text = item.cityName
        // 城市标签布局完成后，标题首行让出城市标签的宽度
        holder.tvCity.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the title is built once per
                // bind rather than on every later layout pass of the view tree.
                holder.tvCity.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // tvCity.width is 0 before layout, which is why it is read only here. Four pixels
                // are added to it as a gap before the title text.
                holder.tvTrainingTitle.text = SpannableStringUtils.getSpannableString(holder.tvCity.width + 4, item.title)
            }
        })
        holder.tvTrainingTime.text = item.cycle
        holder.tvLocation.text = item.address
        val price = "￥${item.price}"
        val spanPrice = SpannableString(price)
        // The currency sign (range 0 to 1) gets 11dp, and the digits (1 to the end) get 18dp in
        // bold. For "￥99" the ranges are 0–1 and 1–3. The true flag makes the sizes dp rather than
        // pixels.
        spanPrice.setSpan(AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanPrice.setSpan(AbsoluteSizeSpan(18, true), 1, price.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanPrice.setSpan(StyleSpan(Typeface.BOLD), 1, price.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        holder.tvPrice.text = spanPrice
        val memberPrice = "￥${item.memberPrice}"
        val spanMemberPrice = SpannableString(memberPrice)
        // Same layout as the regular price but smaller, with 8dp for the sign and 14dp bold for
        // the digits.
        spanMemberPrice.setSpan(AbsoluteSizeSpan(8, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanMemberPrice.setSpan(AbsoluteSizeSpan(14, true), 1, memberPrice.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanMemberPrice.setSpan(StyleSpan(Typeface.BOLD), 1, memberPrice.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        holder.tvVipPrice.text = spanMemberPrice
        holder.tvFavoriteNum.text = item.joinScore.toString()
        // State 1 maps to the apply label and 2 to the finish label. Any other value, including 0
        // or an unknown code, shows the cancel label.
        holder.tvTrainingStatus.text = when (item.state) {
            1 -> mContext.getString(R.string.training_status_apply)
            2 -> mContext.getString(R.string.training_status_finish)
            else -> mContext.getString(R.string.training_status_cancel)
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A set listener takes precedence, and the return skips the default navigation to
                // the detail screen.
                if (itemClickListener != null) {
                    itemClickListener?.onItemClick(position)
                    return
                }
                val bundle = Bundle()
                // position is the one captured at bind time, not re-read at click time.
                val trainingEntity = getItem(position)
                // The detail screen reads the id from the extras under the key "trainingID".
                bundle.putString("trainingID", trainingEntity?.id)
                val intent = Intent(mContext, TrainingDetailActivity::class.java)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }

        })
    }


    /**
     * Declared inner so it can reach adapter members. Each view is found once when the holder is
     * created and reused across binds.
     */
    inner class TrainingHolder(itemView: View) : BaseHolder(itemView) {
        val ivTraining: NetImageView = itemView.findViewById(R.id.iv_training)
        val tvTrainingTitle: TextView = itemView.findViewById(R.id.tv_training_title)
        val tvTrainingTime: TextView = itemView.findViewById(R.id.tv_training_time)
        val tvLocation: TextView = itemView.findViewById(R.id.tv_training_location)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_training_price)
        val tvVipPrice: TextView = itemView.findViewById(R.id.tv_teaching_plan_vip_price)
        val tvFavoriteNum: TextView = itemView.findViewById(R.id.tv_training_favorite_num)
        val tvTrainingStatus: TextView = itemView.findViewById(R.id.tv_training_status)
        val tvCity: TextView = itemView.findViewById(R.id.tv_training_city)
    }
}
