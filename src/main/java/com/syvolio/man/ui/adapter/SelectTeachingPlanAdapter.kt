/*
 * Lists teaching-plan entries as single-choice rows. A tap stores the row index in selectItem and
 * redraws all rows so only that row's icon is selected. selectItemTeachingPlan turns the stored
 * index back into the entry for the caller.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

/**
 * @Description: 选择课程表
 */
class SelectTeachingPlanAdapter(mContext: Context) : BaseRecycleAdapter<TeachingPlanDetailEntity?, SelectTeachingPlanAdapter.CityHolder>(mContext) {
    /**
     * The value -1 means nothing is chosen, so selectItemTeachingPlan yields null until the first
     * tap.
     */
    var selectItem = -1
    val selectItemTeachingPlan: TeachingPlanDetailEntity?
        get()  = if (selectItem >= 0) {
            getItem(selectItem)
        } else {
            null
        }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_select_teaching_plan, parent, false)
        return CityHolder(view)
    }

    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        // Items may be null; such rows get no text, selection state or click listener in this
        // call.
        getItem(position)?.let {
            holder.tvTeachingPlanName.text = it.name
            holder.tvIntroduction.text = it.discription
            // The course count is shown with a fixed text suffix, so num 12 becomes "12" followed
            // by that suffix.
            holder.tvCourseCount.text = it.num.toString() + "节课"
            holder.ivSelect.isSelected = selectItem == position
            holder.itemView.setOnClickListener {
                selectItem = position
                notifyDataSetChanged()
            }
        }
    }

    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val tvTeachingPlanName: TextView = itemView.findViewById(R.id.tv_teaching_plan_name)
        val ivSelect: ImageView = itemView.findViewById(R.id.iv_select)
        val tvIntroduction: TextView = itemView.findViewById(R.id.tv_introduction)
        val tvCourseCount: TextView = itemView.findViewById(R.id.tv_course_count)
    }
}
