/*
 * Shows courses as a single-choice list and exposes the chosen course. The choice is kept as a row
 * index in selectItem, where -1 means none; tapping a row stores its position and redraws every
 * row so only that row's check image stays selected.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class SelectCourseAdapter(mContext: Context) :
    BaseRecycleAdapter<CourseEntity, SelectCourseAdapter.CityHolder>(mContext) {

    /**
     * Index into the adapter data that getSelectCourseItem-style lookups in getSelectItemCourse
     * read.
     */
    var selectItem = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        return CityHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_select_course, parent, false)
        )
    }

    fun getSelectItemCourse(): CourseEntity? {
        return if (selectItem >= 0) {
            getItem(selectItem)
        } else {
            null
        }
    }

    /**
     * Rows whose item is null are left unbound.
     */
    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        getItem(position)?.let {
            holder.tvCourseName.text = it.name
            holder.tvIntroduction.text = it.discription
            holder.ivSelect.isSelected = selectItem == position
            holder.itemView.setOnClickListener {
                selectItem = position
                // The full redraw is what clears the selected state on the previously chosen row.
                notifyDataSetChanged()
            }
        }
    }

    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val tvCourseName: TextView = itemView.findViewById(R.id.tv_course_name)
        val ivSelect: ImageView = itemView.findViewById(R.id.iv_select)
        val tvIntroduction: TextView = itemView.findViewById(R.id.tv_introduction)
    }
}
