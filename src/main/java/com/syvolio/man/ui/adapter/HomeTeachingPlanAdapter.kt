/*
 * Binds TeachingPlanDetailEntity items into home list cards and routes taps on those cards.
 * onCreateViewHolder inflates a card, and HomeTeachingPlanHolder finds its views once.
 * onBindViewHolder then fills them from the entity at that position, choosing texts, tag styles
 * and price layouts by the dataType, comeType and tollType codes. The title is set later, from a
 * layout listener, because its indent depends on the measured width of the comeType tag. A tap
 * goes to clickCallback when one is set; otherwise it starts a detail activity chosen by dataType.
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
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.ui.MBaseRecyclerAdapter
import com.syvolio.man.ui.activity.MaterialDetailActivity
import com.syvolio.man.ui.activity.TeachingPlanDetailActivity
import com.syvolio.man.utils.SpannableStringUtils
import com.syvolio.man.widget.NetImageView

class HomeTeachingPlanAdapter(mContext: Context) : BaseRecycleAdapter<TeachingPlanDetailEntity, HomeTeachingPlanAdapter.HomeTeachingPlanHolder>(mContext) {
    /**
     * Optional tap handler; when non-null it replaces the built-in navigation for every card.
     */
    var clickCallback: ((TeachingPlanDetailEntity) -> Unit)? = null
    /**
     * Same as assigning clickCallback directly; a later call replaces the earlier handler.
     */
    fun setItemClickCallback(itemClickListener: ((TeachingPlanDetailEntity) -> Unit)) {
        this.clickCallback = itemClickListener
    }

    /**
     * Holders are recycled and keep what the last item put in them, so each bind rewrites the
     * views, except in the branches noted below.
     */
    override fun onBindViewHolder(holder: HomeTeachingPlanHolder, position: Int) {
        // A null item leaves the holder's views as they were, but the click listener below is
        // still attached.
        getItem(position)?.let {
            holder.ivTeachingPlan.setTeachingPlanImg(it.iverticalImg)
            // dataType 2 uses the resource-count format and any other value uses the course-count
            // format, both filled with num.
            when (it.dataType) {
                2 -> {
                    holder.tvCourseNum.text = String.format(mContext.resources.getString(R.string.format_resource_count, it.num))
                }
                else -> {
                    holder.tvCourseNum.text = String.format(mContext.resources.getString(R.string.format_course_count, it.num))
                }
            }
            // comeType 2 and 3 show a fixed label in the tag and indent the title by the tag width
            // plus 4. Any other code hides the tag and sets no indent.
            when(it.comeType){
                2 -> {
                    holder.tvComeType.visibility = View.VISIBLE
                    holder.tvComeType.text = "联合导师"
                    setOnGlListener(position, 4, holder.tvTeachingPlanTitle, holder.tvComeType, it.name)
                }
                3 -> {
                    holder.tvComeType.visibility = View.VISIBLE
                    holder.tvComeType.text = "实力导师"
                    setOnGlListener(position, 4, holder.tvTeachingPlanTitle, holder.tvComeType, it.name)
                }
                else -> {
                    // INVISIBLE rather than GONE keeps the tag's space in the layout, so the card
                    // does not shift between items.
                    holder.tvComeType.visibility = View.INVISIBLE
                    holder.tvComeType.text = ""
                    setOnGlListener(position, 0, holder.tvTeachingPlanTitle, holder.tvComeType, it.name)
                }
            }
            // Only dataType 1 and 2 restyle the type tag; other values leave its background and
            // text untouched.
            when (it.dataType) {
                1 -> {
                    holder.tvTeachingPlanType.background =
                        mContext.resources.getDrawable(R.drawable.shape_home_type_teaching_plan)
                    holder.tvTeachingPlanType.text = mContext.getString(R.string.string_type_teaching_plan)
                }
                2 -> {
                    holder.tvTeachingPlanType.background =
                        mContext.resources.getDrawable(R.drawable.shape_home_type_fodder)
                    holder.tvTeachingPlanType.text = mContext.getString(R.string.string_type_fodder)
                }
                else -> {
                }
            }
            // tollType 3 shows the score and both prices, 2 shows a members-only text, and 1 shows
            // a free text. Any other code changes none of these views.
            when (it.tollType) {
                3 -> {
                    holder.ivFavorite.visibility = View.VISIBLE
                    holder.tvFavorite.visibility = View.VISIBLE
                    holder.tvFavorite.text = it.score.toString()

                    // The currency sign is always at index 0, so the spans below split at index 1.
                    // For price 99 the string "￥99" has length 3: the sign gets 0..1 and the
                    // digits get 1..3.
                    val teachingPlanPrice = "￥${it.price}"
                    val teachingPlanPriceSS = SpannableString(teachingPlanPrice)
                    // The true flag gives the size in dip rather than raw pixels.
                    teachingPlanPriceSS.setSpan(
                        AbsoluteSizeSpan(11, true), 0, 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // The digits are drawn larger than the sign and in bold. INCLUSIVE_INCLUSIVE
                    // spans would also cover text inserted at either end.
                    teachingPlanPriceSS.setSpan(
                        AbsoluteSizeSpan(18, true),
                        1, teachingPlanPrice.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    teachingPlanPriceSS.setSpan(
                        StyleSpan(Typeface.BOLD),
                        1, teachingPlanPrice.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    holder.tvTeachingPlanPrice.text = teachingPlanPriceSS

                    // memberPrice uses the same layout at smaller sizes, 8 and 14 dip.
                    val teachingPlanVipPrice = "￥${it.memberPrice}"
                    val teachingPlanVipPriceSS = SpannableString(teachingPlanVipPrice)
                    teachingPlanVipPriceSS.setSpan(
                        AbsoluteSizeSpan(8, true), 0, 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    teachingPlanVipPriceSS.setSpan(
                        AbsoluteSizeSpan(14, true),
                        1, teachingPlanVipPrice.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    teachingPlanVipPriceSS.setSpan(
                        StyleSpan(Typeface.BOLD),
                        1, teachingPlanVipPrice.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    holder.tvTeachingPlanVIPPrice.text = teachingPlanVipPriceSS
                    holder.tvTeachingPlanVIPPrice.visibility = View.VISIBLE
                    holder.tvTeachingPlanVipTag.visibility = View.VISIBLE
                }
                // Hides the score and the member price pair, so only the bold members-only text
                // remains in the price view.
                2 -> {
                    holder.ivFavorite.visibility = View.GONE
                    holder.tvFavorite.visibility = View.GONE

                    val forMembersOnly = mContext.getString(R.string.for_members_only)
                    val spannableString = SpannableString(forMembersOnly)
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0, forMembersOnly.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    holder.tvTeachingPlanPrice.text = spannableString

                    holder.tvTeachingPlanVIPPrice.visibility = View.GONE
                    holder.tvTeachingPlanVipTag.visibility = View.GONE
                }
                // Same layout as the members-only case, with the free text instead.
                1 -> {
                    holder.ivFavorite.visibility = View.GONE
                    holder.tvFavorite.visibility = View.GONE

                    val free = mContext.resources.getString(R.string.free)
                    val freeSpannableString = SpannableString(free)
                    freeSpannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0, free.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    holder.tvTeachingPlanPrice.text = freeSpannableString
                    holder.tvTeachingPlanVIPPrice.visibility = View.GONE
                    holder.tvTeachingPlanVipTag.visibility = View.GONE
                }
            }
        }

        // position is captured at bind time, and the click reads the item at that index when the
        // tap happens.
        holder.itemView.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A set callback takes over the click; otherwise open the detail page
                    if (clickCallback != null) {
                        // invoke returns Unit, which is non-null whenever a callback exists, so a
                        // set callback always ends the click here. The code below runs only when
                        // clickCallback is null.
                        val result = clickCallback?.invoke(getItem(position))
                        if (result != null) {
                            return
                        }
                    }
                    // Both targets receive their id under the same "teachingPlanID" key:
                    // studyMenuId for dataType 1, and studyFootagePackId for any other type.
                    val entity = getItem(position)
                    if (entity.dataType == 1) {
                        val bundle = Bundle()
                        val intent = Intent(mContext, TeachingPlanDetailActivity::class.java)
                        bundle.putString("teachingPlanID", getItem(position).studyMenuId)
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    } else {
                        val bundle = Bundle()
                        val intent = Intent(mContext, MaterialDetailActivity::class.java)
                        bundle.putString("teachingPlanID", getItem(position).studyFootagePackId)
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }
                }
            })
    }

    /**
     * Defers setting the title until the tag has been laid out, so the tag's real width can be
     * used for the indent.
     */
    private fun setOnGlListener(position: Int, addW: Int, tvTeachingPlanTitle: TextView, tvComeType: TextView, name: String) {
        val vto = tvComeType.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tvComeType.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val w = tvComeType.width
                // With a tag shown, the title gets the tag's measured width plus addW (a 60 px tag
                // gives 64); with no tag it gets 0. The width is 0 until layout, so it is read in
                // a layout listener, which removes itself after the first pass.
                tvTeachingPlanTitle.text = SpannableStringUtils.getSpannableString(if (addW > 0) w + addW else 0, name)
            }
        })
    }

    /**
     * The card is inflated against the parent to get its layout params but is not attached,
     * because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTeachingPlanHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_home_teaching_plan, parent, false)
        return HomeTeachingPlanHolder(view)
    }

    /**
     * Inner class that holds the card's views; each one is found once in the constructor and
     * reused on every bind.
     */
    inner class HomeTeachingPlanHolder : MBaseRecyclerAdapter.CommonViewHolder {
        var ivTeachingPlan: NetImageView
        var tvTeachingPlanTitle: TextView
        var tvCourseNum: TextView
        var tvTeachingPlanPrice: TextView
        var tvTeachingPlanVIPPrice: TextView
        var tvTeachingPlanVipTag: TextView
        var ivFavorite: ImageView
        var tvFavorite: TextView
        var tvTeachingPlanType: TextView
        var tvComeType: TextView

        constructor(itemView: View) : super(itemView) {
            ivTeachingPlan = itemView.findViewById(R.id.iv_teaching_plan)
            tvTeachingPlanTitle = itemView.findViewById(R.id.tv_teaching_plan_title)
            tvCourseNum = itemView.findViewById(R.id.tv_course_count)
            tvTeachingPlanPrice = itemView.findViewById(R.id.tv_teaching_plan_price)
            tvTeachingPlanVIPPrice = itemView.findViewById(R.id.tv_teaching_plan_vip_price)
            tvTeachingPlanVipTag = itemView.findViewById(R.id.tv_teaching_plan_vip_tag)
            ivFavorite = itemView.findViewById(R.id.iv_favorite_num)
            tvFavorite = itemView.findViewById(R.id.tv_favorite_num)
            tvTeachingPlanType = itemView.findViewById(R.id.tv_teaching_plan_type)
            tvComeType = itemView.findViewById(R.id.tv_come_type)
        }
    }
}
