/*
 * Shows a detail screen as one list: a header row for a VideoEntity, then one row per affiliation
 * group. setData computes the header's visibility flags and loads the groups. Each group row holds
 * its own vertical list, driven by a HomeTeachingPlanAdapter, and passes taps on those inner items
 * to the constructor callback. Share and favorite taps in the header go to videoHeadClickListener.
 * updateFavoriteStatus flips the stored favorite flag and redraws, and until setData runs the
 * header shows no title or description.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.VideoEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.widget.TypeView

class PlanCourseVideoOfAdapter(
    mContext: Context?,
    val clickTeachingPlanOrMaterialListener: (bean: TeachingPlanDetailEntity) -> Unit
) : BaseRecycleAdapter<VideoEntity.VideoAffiliationBean, BaseHolder>(mContext) {
    var hasPlan: Boolean = false
    var hasMaterial: Boolean = false
    /**
     * Only read when the header binds, where it shows or hides both explanation views together; a
     * change appears only after the header is bound again.
     */
    var allowStatus: Boolean = false
    var videoEntity: VideoEntity? = null
    var videoHeadClickListener: VideoHeadClickListener? = null


    fun setData(videoEntity: VideoEntity) {
        this.videoEntity = videoEntity
        // True only for a non-null, non-empty list, so both a null list and an empty list hide the
        // plan label.
        hasPlan = videoEntity.studyMenuSearchVos != null && videoEntity.studyMenuSearchVos.size > 0
        hasMaterial =
            videoEntity.studyFootagePackSearchVos != null && videoEntity.studyFootagePackSearchVos.size > 0
        // Only the groups are stored here; the header is not an element, which is why getItem and
        // getItemCount shift by one.
        replaceAll(videoEntity.affiliationBeans)

    }

    fun updateFavoriteStatus() {
        this.videoEntity?.let {
            // 1 becomes 0, and any other value becomes 1, so the icon always ends up in the
            // opposite state.
            it.collectStatus = if (it.collectStatus == 1) {
                0
            } else {
                1
            }
            // Nothing happens when no entity has been set; otherwise every row is rebound, though
            // only the header reads collectStatus.
            notifyDataSetChanged()
        }
    }

    // Position 0 is the header, so list items are shifted by one
    override fun getItem(position: Int): VideoEntity.VideoAffiliationBean {
        // For example, adapter position 3 reads stored index 2, while position 0 is never passed
        // here because it binds as the header.
        return super.getItem(position - 1)
    }

    override fun getItemCount(): Int {
        // Three groups give a count of 4, and an empty list still gives 1, so the header always
        // shows.
        return super.getItemCount() + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        var holder: BaseHolder
        val view: View
        if (viewType == 1) {
            view =
                LayoutInflater.from(mContext).inflate(
                    R.layout.head_teaching_plan_course_video_detail,
                    parent,
                    false
                )
            holder = PlanHeaderHolder(view)
        } else {
            view =
                LayoutInflater.from(mContext).inflate(R.layout.item_plan_course_video_of, parent, false)
            holder = VideoOfHolder(view)
        }
        return holder
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            holder as PlanHeaderHolder
            holder.tvTeachingPlan.visibility = if (hasPlan) View.VISIBLE else View.GONE
            holder.tvMaterial.visibility = if (hasMaterial) View.VISIBLE else View.GONE
            holder.tvExplain.visibility = if (allowStatus) View.VISIBLE else View.GONE
            holder.tvExplainContent.visibility = if (allowStatus) View.VISIBLE else View.GONE
            holder.tvTeachingPlanTitle.text = videoEntity?.name
            holder.tvExplainContent.text = videoEntity?.discription
            // Selected only when the status is exactly 1; a null entity leaves the icon
            // unselected.
            holder.ivFavorite.isSelected = videoEntity?.collectStatus == 1

            // Listeners are set again on every bind, and with no listener set a tap does nothing.
            holder.llShare.setOnClickListener {
                videoHeadClickListener?.share()
            }

            holder.llFavorite.setOnClickListener {
                videoHeadClickListener?.favorite()
            }

        } else {
            holder as VideoOfHolder
            // A recycled holder may have shown another group, so its inner list is replaced with
            // this group's items on every bind.
            holder.homeTeachingPlanAdapter?.replaceAll(getItem(position).affiliationList)
            holder.homeTeachingPlanAdapter?.setItemClickCallback(clickTeachingPlanOrMaterialListener)
            holder.typeViewHomeTeachingPlan.setText(getItem(position).title)
        }
    }

    // 1 = header, 2 = video group item
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 1 else 2
    }

    /**
     * The layout manager and inner adapter are created once per holder and reused across binds.
     */
    inner class VideoOfHolder(itemView: View) : BaseHolder(itemView) {
        val typeViewHomeTeachingPlan = itemView.findViewById<TypeView>(R.id.type_view_home_teaching_plan)

        var rvHomeTeacherPlan: RecyclerView = itemView.findViewById(R.id.rv_home_teacher_plan)
        var homeTeachingPlanAdapter: HomeTeachingPlanAdapter? = null

        init {
            rvHomeTeacherPlan.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            homeTeachingPlanAdapter = HomeTeachingPlanAdapter(mContext)
            rvHomeTeacherPlan.adapter = homeTeachingPlanAdapter
        }
    }

    inner class PlanHeaderHolder(itemView: View) : BaseHolder(itemView) {
        val tvExplainContent = itemView.findViewById<TextView>(R.id.tv_explain_content)
        val tvExplain = itemView.findViewById<TextView>(R.id.tv_explain)
        val tvTeachingPlanTitle = itemView.findViewById<TextView>(R.id.tv_teaching_plan_title)
        val tvTeachingPlan = itemView.findViewById<TextView>(R.id.tv_teaching_plan)
        val tvMaterial = itemView.findViewById<TextView>(R.id.tv_material)
        val llShare = itemView.findViewById<LinearLayout>(R.id.ll_share)
        val llFavorite = itemView.findViewById<LinearLayout>(R.id.ll_favorite)
        val ivFavorite = itemView.findViewById<ImageView>(R.id.iv_favorite)
    }

    /**
     * Tapping favorite only calls favorite(); the icon changes only after updateFavoriteStatus
     * runs.
     */
    interface VideoHeadClickListener {
        fun share()
        fun favorite()
    }
}
