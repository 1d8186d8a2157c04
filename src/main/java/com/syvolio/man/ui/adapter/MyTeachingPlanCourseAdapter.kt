/*
 * Lists courses either as a horizontal strip of numbered tiles with one selected tile, or as a
 * vertical list with optional edit icons, switched by isHorizontal. The flag doubles as the view
 * type, so creation and binding both branch on it and the cast in onBindViewHolder matches the
 * holder onCreateViewHolder built. Selection lives in selectPosition, which replaceAll resets and
 * tile clicks move.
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

class MyTeachingPlanCourseAdapter (mContext: Context) : BaseRecycleAdapter<CourseEntity,BaseHolder>(mContext){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holder: BaseHolder
        // Branches on the flag rather than viewType; since getItemViewType returns the same flag,
        // the two agree.
        if (isHorizontal==1){
            holder= HorizontalHolder(LayoutInflater.from(mContext).inflate(R.layout.item_teaching_plan_course_horizontal, parent, false))
        }else{
            holder= VerticalHolder(LayoutInflater.from(mContext).inflate(R.layout.item_teaching_plan_detail_course_vertical, parent, false))
        }
        return holder
    }
    /**
     * 1 means horizontal; any other value means vertical.
     */
    var isHorizontal=1
    /**
     * Returning the flag keeps holders built for one mode from being reused for the other after
     * the flag changes.
     */
    override fun getItemViewType(position: Int): Int {
        return isHorizontal
    }

    override fun replaceAll(data: MutableList<CourseEntity>?) {
        // Reset before the data is replaced, so the first item of the new list starts selected.
        selectPosition =0
        super.replaceAll(data)
    }

    private var selectPosition = 0
    var isEdit = false
    var moreClickLister: ((Int,View) -> Unit)?=null

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (isHorizontal==1){
            holder as HorizontalHolder
            holder.tvVideoNum.text=getItem(position).num.toString()
            // Only the tile whose position equals selectPosition is selected; for example, after
            // tapping index 2 of three, tiles 0 and 1 clear and tile 2 lights.
            holder.tvVideoNum.isSelected=selectPosition==position
            // Type 2 shows the free tag; every other type hides it.
            holder.tvFree.visibility= if (getItem(position).type==2)View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener{
                selectPosition=position
                // Rebinds every row so the previously selected tile loses its state before the
                // click is forwarded.
                notifyDataSetChanged()
                itemClickListener?.onItemClick(position)
            }
        }else{
            holder as VerticalHolder
            holder.tvCourseIntroduction.text=getItem(position).discription
            holder.tvCourseName.text=getItem(position).name
            holder.ivEdit.visibility=if (isEdit) View.VISIBLE else View.GONE
            holder.ivEdit.setOnClickListener{
                // The icon is passed so the caller can anchor a menu to it.
                moreClickLister?.invoke(position,holder.ivEdit)
            }
        }
    }

    inner class HorizontalHolder(itemView: View) : BaseHolder(itemView){
        val tvFree=itemView.findViewById<TextView>(R.id.tv_free)
        val tvVideoNum=itemView.findViewById<TextView>(R.id.tv_video_num)
    }

    inner class VerticalHolder(itemView: View) : BaseHolder(itemView){
        val tvCourseName=itemView.findViewById<TextView>(R.id.tv_course_name)
        val tvCourseIntroduction=itemView.findViewById<TextView>(R.id.tv_course_introduction)
        val ivEdit=itemView.findViewById<ImageView>(R.id.iv_edit)
    }


}
