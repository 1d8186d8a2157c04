/*
 * Lists teaching plan entries, showing each one's studyMenuName in a single text view, and reports
 * row taps by position through the base class's itemClickListener.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class MyCourseChildAdapter(mContext: Context) :
    BaseRecycleAdapter<TeachingPlanDetailEntity, MyCourseChildAdapter.CityHolder>(mContext) {




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_self_build_course_child, parent, false)
        return CityHolder(view)
    }

    /**
     * The click listener is attached only if itemClickListener is set when the row is bound, and
     * it reports the position captured at that time.
     */
    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        holder.tv_belong_to_plan.text = getItem(position).studyMenuName
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    itemClickListener!!.onItemClick(position)
                }
            })
        }
    }

    /**
     * Holder for one row; only the plan name text view is looked up.
     */
    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val tv_belong_to_plan: TextView = itemView.findViewById(R.id.tv_belong_to_plan)



    }
}
