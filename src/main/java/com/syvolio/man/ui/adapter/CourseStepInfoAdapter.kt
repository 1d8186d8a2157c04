/*
 * Shows a course's steps, optionally preceded by a header row holding the course name and
 * introduction. When showHead is true, the row count grows by one and each position is shifted
 * back by one before it reaches the data list, so view types and data indexes stay aligned. Each
 * step row holds its own nested vertical list backed by VideoWithMaterialAdapter, filled with that
 * step's study materials. The clickVideoItem callback is handed to every nested adapter. Header
 * text is read only when row 0 is bound.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.bean.CourseItemEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

/**
 * clickVideoItem is passed to the nested video adapter of every step row.
 */
class CourseStepInfoAdapter(mContext: Context, val clickVideoItem: (String, String) -> Unit) :
    BaseRecycleAdapter<CourseItemEntity, BaseHolder>(mContext) {

    private var courseName: String? = null
    private var introduction: String? = null
    /**
     * Toggling this changes the row count and shifts every step's position, and this setter does
     * not notify the adapter.
     */
    private var showHead = true
    private val viewTypeHead = 1
    private val viewTypeBody = 2

    fun getCourseName(): String? {
        return courseName;
    }

    fun setCourseName(name: String?) {
        this.courseName = name;
    }

    fun getIntroduction(): String? {
        return introduction;
    }

    fun setIntroduction(introduction: String?) {
        this.introduction = introduction;
    }

    fun getShowHead(): Boolean {
        return showHead;
    }

    fun setShowHead(showHead: Boolean) {
        this.showHead = showHead;
    }

    override fun getItemCount(): Int {
        // Example: 4 steps with the header shown give 5 rows.
        return if (showHead) super.getItemCount() + 1 else super.getItemCount()
    }

    // Skips the header row when mapping to the data list
    private fun getRealPosition(position: Int) = if (showHead) position - 1 else position

    /**
     * Example: with the header shown, position 1 maps to data index 0. Position 0 would map to -1,
     * so only step rows may call this.
     */
    override fun getItem(position: Int): CourseItemEntity {
        return super.getItem(getRealPosition(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (viewType == viewTypeHead) {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.head_teaching_plan_detail_course_info, parent, false)
            return HeaderHolder(view)
        }

        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_course_info_step, parent, false)
        return TeachingPlanVideoHolder(view)

    }

    override fun getItemViewType(position: Int): Int {
        if (showHead && position == 0) {
            return viewTypeHead
        }
        return viewTypeBody
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (getItemViewType(position) == viewTypeHead) {
            val headHolder = holder as HeaderHolder
            // A null name or introduction leaves the text the view already had.
            courseName?.let { headHolder.tvCourseName.text = it }
            introduction?.let { headHolder.tvCourseIntroduction.text = it }
        } else {
            val bodyHolder = holder as TeachingPlanVideoHolder
            val teachingPlanDetailCourseInfo = getItem(position)
            bodyHolder.tvCourseDescription.text = teachingPlanDetailCourseInfo.discription
            bodyHolder.tvCourseStep.text =
                "${teachingPlanDetailCourseInfo.num}  ${teachingPlanDetailCourseInfo.name}"
            // The nested adapter belongs to the holder and is reused, so each bind replaces its
            // rows with the current step's materials.
            bodyHolder.teachingPlanCourseItemAdapter?.replaceAll(teachingPlanDetailCourseInfo.studyMaterialSimpTwoVos)

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener {
                    // The reported position includes the header, so with the header shown the
                    // first step reports 1.
                    itemClickListener!!.onItemClick(position)
                }
            }
        }
    }

    inner class HeaderHolder(itemView: View) : BaseHolder(itemView) {
        val tvCourseName: TextView = itemView.findViewById(R.id.tv_course_name)
        val tvCourseIntroduction: TextView = itemView.findViewById(R.id.tv_course_introduction)
    }

    inner class TeachingPlanVideoHolder(itemView: View) : BaseHolder(itemView) {
        val tvCourseStep: TextView = itemView.findViewById(R.id.tv_course_step)
        val tvCourseDescription: TextView = itemView.findViewById(R.id.tv_course_description)
        val rvCourseVideos: RecyclerView = itemView.findViewById(R.id.rv_course_videos)
        /**
         * Created once per holder, so every step row gets its own nested list.
         */
        var teachingPlanCourseItemAdapter: VideoWithMaterialAdapter? =
            VideoWithMaterialAdapter(mContext)

        init {
            teachingPlanCourseItemAdapter?.clickVideoItem = clickVideoItem
            rvCourseVideos.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            rvCourseVideos.adapter = teachingPlanCourseItemAdapter
        }
    }

}
