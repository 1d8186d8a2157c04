/*
 * Lists courses for reordering, where each row's handle icon starts a drag on the
 * SwipeRecyclerView given to the constructor. Binding only fills in the name and description. The
 * touch wiring is done once per holder in its init block, so it does not need redoing on rebind.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.widget.swiperecycle.SwipeRecyclerView

class SortCourseAdapter(mContext: Context, var mMenuRecyclerView: SwipeRecyclerView) : BaseRecycleAdapter<CourseEntity?, SortCourseAdapter.SortCourseHolder>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortCourseHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_course, parent, false)
        return SortCourseHolder(view)
    }

    override fun onBindViewHolder(holder: SortCourseHolder, position: Int) {
        // Items are assumed to be non-null here; a null entry throws NullPointerException.
        holder.tvCourseName.text = getItem(position)!!.name
        holder.tvCourseIntroduction.text = getItem(position)!!.discription
    }

    inner class SortCourseHolder(itemView: View) : BaseHolder(itemView), View.OnTouchListener {
        val ivTouch: ImageView = itemView.findViewById(R.id.iv_touch)
        val tvCourseName: TextView = itemView.findViewById(R.id.tv_course_name)
        val tvCourseIntroduction: TextView = itemView.findViewById(R.id.tv_course_introduction)

        /**
         * startDrag receives this holder, so the drag applies to whichever row the holder
         * currently shows.
         */
        init {
            ivTouch.setOnTouchListener(this)
        }
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Only the press starts the drag; returning false leaves the event unconsumed for the
            // view's other handling.
            if (event.action == MotionEvent.ACTION_DOWN) {
                mMenuRecyclerView.startDrag(this)
            }
            return false
        }

    }
}
