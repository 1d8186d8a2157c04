/*
 * Shows a teaching plan's courses as numbered cells with one cell highlighted. A tap moves the
 * highlight, redraws all cells and then reports the position to itemClickListener. isHorizontal
 * picks between two row layouts, and isEdit turns off the label logic for each course.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class TeachingPlanCourseAdapter(mContext: Context) : BaseRecycleAdapter<CourseEntity, TeachingPlanCourseAdapter.OperationDetailVideoHolder>(mContext) {
    var isEdit = false
    /**
     * Starts at 0, so the first cell is highlighted before any tap.
     */
    private var selectPosition = 0
    var isHorizontal = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperationDetailVideoHolder {
        // The layout is chosen when a holder is created, so a change to isHorizontal takes effect
        // only for holders created afterwards.
        val view = if (isHorizontal) {
            LayoutInflater.from(mContext)
                    .inflate(R.layout.item_teaching_plan_course_horizontal, parent, false)
        } else {
            LayoutInflater.from(mContext)
                    .inflate(R.layout.item_teaching_plan_detail_course_vertical, parent, false)
        }
        return OperationDetailVideoHolder(view)
    }

    override fun onBindViewHolder(holder: OperationDetailVideoHolder, position: Int) {
        holder.tvVideoNum.text = getItem(position)!!.num.toString()
        holder.tvVideoNum.isSelected = selectPosition == position
        // The label shows only when type is 2; in edit mode its visibility stays as the layout or
        // a previous bind left it.
        if (!isEdit) holder.tvFree.visibility = if (getItem(position)!!.type == 2) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            selectPosition = position
            notifyDataSetChanged()
            itemClickListener?.onItemClick(position)
        }
    }

    inner class OperationDetailVideoHolder(itemView: View) : BaseHolder(itemView) {
        val tvFree: TextView = itemView.findViewById(R.id.tv_free)
        val tvVideoNum: TextView = itemView.findViewById(R.id.tv_video_num)
    }
}
