/*
 * Shows teaching plans with name, description and course count, and gives each row an action icon
 * whose look and click depend on isSelfBuild. Row taps go to itemClickListener, while icon taps go
 * to moreClickListener with the plan's studyMenuId. Both listeners are read when a row is bound or
 * clicked, so they should be set before rows appear.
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

class MyTeachingPlanAdapter(mContext: Context) : BaseRecycleAdapter<TeachingPlanDetailEntity, MyTeachingPlanAdapter.CityHolder>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        val view= LayoutInflater.from(mContext).inflate(R.layout.item_my_teaching_plan, parent, false)
        return CityHolder(view)
    }
    /**
     * Shared by all rows: true shows the more icon and opens the selection popup, false shows the
     * add icon and adds a course.
     */
    var isSelfBuild=false
    override fun onBindViewHolder(holder: CityHolder, position: Int) {
        getItem(position)?.apply {
            holder.tvTeachingPlanName.text=name
            holder. tvIntroduction.text=discription
            holder. tvCourseCount.text=num.toString()+"节课"
            // The row click is attached only when a listener exists at bind time, and the bound
            // position is captured in the lambda.
            itemClickListener?.apply {
                holder. itemView.setOnClickListener {onItemClick(position) }
            }
            holder. iv_edit.setImageResource(if (isSelfBuild) R.mipmap.icon_more else R.mipmap.icon_add_gray)
            holder.iv_edit.setOnClickListener {
                if (isSelfBuild){
                    // The item is looked up again at click time with the bound position, and the
                    // icon itself is passed as the popup anchor.
                    moreClickListener?.showSelectPop(position,getItem(position).studyMenuId,holder.iv_edit)
                }else{
                    moreClickListener?.addCourse(getItem(position).studyMenuId)
                }
            }
        }
    }
    /**
     * While null, icon taps do nothing.
     */
    var moreClickListener: MoreClickListener?=null

    inner class CityHolder(itemView: View) : BaseHolder(itemView) {
        val tvTeachingPlanName=itemView.findViewById<TextView>(R.id.tv_teaching_plan_name)
        val iv_edit=itemView.findViewById<ImageView>(R.id.iv_edit)
        val tvIntroduction=itemView.findViewById<TextView>(R.id.tv_introduction)
        val tvCourseCount=itemView.findViewById<TextView>(R.id.tv_course_count)
    }

    /**
     * Splits icon taps into the two isSelfBuild cases; only the popup case also receives the
     * position and an anchor view.
     */
    interface MoreClickListener{
        fun showSelectPop(position: Int, teachingPlanID: String, view:View)
        fun addCourse(teachingPlanID: String)
    }
}
