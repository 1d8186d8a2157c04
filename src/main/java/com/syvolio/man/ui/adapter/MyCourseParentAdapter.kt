/*
 * Shows a list of courses in which each row can expand a nested vertical list of the teaching
 * plans the course belongs to, and has an action icon whose behavior depends on isSelfBuild. Each
 * GroupHolder creates one MyCourseChildAdapter, and every bind refills it from the course's
 * studyMenuSimpListVos. The expanded state is stored on the CourseEntity as
 * isShowBelongToTeachingPlan, so it stays with the item when views are recycled. Row taps go to
 * itemClickListener, and icon taps go to moreClickListener, which the host sets.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class MyCourseParentAdapter(mContext: Context) : BaseRecycleAdapter<CourseEntity, MyCourseParentAdapter.GroupHolder>(mContext) {
    /**
     * Receives taps on the row's action icon; while it is null, the safe calls make those taps do
     * nothing.
     */
    var moreClickListener: MoreClickListener? = null
    /**
     * Chooses both the icon image and the callback a tap triggers: true calls showSelectPop, false
     * calls addToTeachingPlan. Bound rows only show a change after they are rebound.
     */
    var isSelfBuild = true

    inner class GroupHolder(itemView: View) : BaseHolder(itemView) {
        val rv_belong_to_plan: RecyclerView = itemView.findViewById(R.id.rv_belong_to_plan)
        val tv_course_name: TextView = itemView.findViewById(R.id.tv_course_name)
        val tv_introduction: TextView = itemView.findViewById(R.id.tv_introduction)
        val iv_edit: ImageView = itemView.findViewById(R.id.iv_edit)
        val iv_show_teaching_plan: ImageView = itemView.findViewById(R.id.iv_show_teaching_plan)
        val ll_show_teaching_plan: LinearLayout = itemView.findViewById(R.id.ll_show_teaching_plan)
        val tv_plan: TextView = itemView.findViewById(R.id.tv_plan)
        /**
         * The child adapter is attached once in init, so a recycled holder keeps the same adapter
         * and only has its data replaced.
         */
        var myCourseChildAdapter: MyCourseChildAdapter? = MyCourseChildAdapter(mContext)

        init {
            rv_belong_to_plan.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            rv_belong_to_plan.adapter = myCourseChildAdapter
        }
    }
    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_self_build_course_parent, parent, false)
        return GroupHolder(view)
    }

    /**
     * 绑定ViewHolder
     */
    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        // The row click is wired only when itemClickListener is set at bind time, and it reports
        // the position captured by this bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                itemClickListener.onItemClick(position)
            }
        }
        holder.tv_course_name.text = getItem(position).name
        holder.tv_introduction.text = getItem(position).discription
        // The toggle does nothing when the plan list is null or empty. Otherwise the new flag is
        // the opposite of what the nested list shows now, so visible becomes false.
        // notifyDataSetChanged then rebinds every row, and the lines below apply the flag.
        holder.ll_show_teaching_plan.setOnClickListener {
            when(getItem(position).studyMenuSimpListVos){
                null -> {

                }
                else -> {
                    when(getItem(position).studyMenuSimpListVos.size > 0){
                        true -> {
                            getItem(position).isShowBelongToTeachingPlan = !holder.rv_belong_to_plan.isVisible
                            notifyDataSetChanged()
                        }
                        false -> {

                        }
                    }
                }
            }
        }
        // Visibility and the arrow's selected state come from the entity flag, not from the view,
        // so a recycled holder shows the state of its new item.
        holder.rv_belong_to_plan.isVisible = getItem(position).isShowBelongToTeachingPlan
        holder.iv_show_teaching_plan.isSelected = getItem(position).isShowBelongToTeachingPlan
        holder.myCourseChildAdapter?.apply {
            replaceAll(this@MyCourseParentAdapter.getItem(position).studyMenuSimpListVos)
            // The label and the arrow depend on the child adapter's count after replaceAll. A
            // course with no plans shows the second label and hides the arrow.
            when(itemCount > 0){
                true -> {
                    holder.tv_plan.text = "所属教案"
                    holder.iv_show_teaching_plan.isVisible = true
                }
                false -> {
                    holder.tv_plan.text = "无所属教案"
                    holder.iv_show_teaching_plan.isVisible = false
                }
            }

        }
        holder.iv_edit.apply {
            setImageResource(if(isSelfBuild)R.mipmap.icon_more else R.mipmap.icon_field)
            setOnClickListener {
                if (isSelfBuild) {
                    moreClickListener?.showSelectPop(position, getItem(position).studyProcessId, holder.iv_edit)
                } else {
                    moreClickListener?.addToTeachingPlan(getItem(position).studyProcessId)
                }
            }
        }
    }


    interface MoreClickListener {
        fun showSelectPop(position: Int, courseID: String, view: View)
        fun addToTeachingPlan(courseID: String)
    }


}
