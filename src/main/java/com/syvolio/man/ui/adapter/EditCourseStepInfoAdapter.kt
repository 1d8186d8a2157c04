/*
 * Shows each course step as an editable row with a nested swipeable list of the step's linked
 * videos and materials. Binding fills the step texts and refills the nested adapter, and every
 * edit action goes to editCourseListener instead of changing data here. Each holder builds its own
 * nested adapter once, and all holders share one swipe-menu creator, so every nested list offers
 * the same right-side delete button.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.bean.CourseItemEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.widget.swiperecycle.SwipeMenuCreator
import com.syvolio.man.widget.swiperecycle.SwipeMenuItem
import com.syvolio.man.widget.swiperecycle.SwipeRecyclerView

/**
 * clickVideoItem is passed as is to the nested adapter of every row, so taps on videos or
 * materials in any step reach this one callback.
 */
class EditCourseStepInfoAdapter(mContext: Context, val clickVideoItem: (vedioId: String, type: String) -> Unit) :
    BaseRecycleAdapter<CourseItemEntity, EditCourseStepInfoAdapter.TeachingPlanVideoHolder>(
        mContext
    ) {

    /**
     * One creator serves every nested list and ignores the position, so each nested row gets the
     * same single delete button, as tall as the row.
     */
    private var swipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, position ->
        val width = mContext.resources.getDimensionPixelSize(R.dimen.dp_70)
        val deleteItem: SwipeMenuItem = SwipeMenuItem(mContext)
            .setBackground(R.drawable.selector_red)
            .setText("删除")
            .setTextColor(Color.WHITE) // 文字颜色。
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        swipeRightMenu.addMenuItem(deleteItem) // 在Item右侧添加一个菜单。

    }

    /**
     * While this is null, step actions and deletes of materials not flagged isAdd are dropped,
     * because every call uses a safe call.
     */
    var editCourseListener: EditCourseListener? = null

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun getItem(position: Int): CourseItemEntity {
        return super.getItem(position)
    }

    /**
     * Returns null when there is no backing list or it is empty.
     */
    fun getTheLastItem(): CourseItemEntity? {
        return if(mData.isNullOrEmpty()){
            null
        }else mData[mData.size-1]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeachingPlanVideoHolder {
        return TeachingPlanVideoHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_course_info_step_edit, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TeachingPlanVideoHolder, position: Int) {
        val item = getItem(position)
        holder.tvCourseDescription.text = item.discription
        holder.tvCourseStep.text = item.name
        // Steps flagged isAdd get no step delete icon, and a GONE view takes no taps, so the click
        // handler below only works for other steps.
        holder.ivDeleteStep.visibility=if(item.isAdd){
            View.GONE
        }else{
            View.VISIBLE
        }
        holder.ivDeleteStep.setOnClickListener {
            //删除当前步骤
            editCourseListener?.deleteStep(item.studyProcessDetailId)
        }

        // A recycled holder still carries the previous step's materials, so each bind replaces the
        // whole nested list.
        holder.teachingPlanCourseItemAdapter?.replaceAll(item.studyMaterialSimpTwoVos)

        // 关联更多视频或资料
        holder.llAddVideo.setOnClickListener {
            editCourseListener?.addVideoOfStep(item)
        }
        // 编辑步骤名称
        holder.llStepName.setOnClickListener {
            editCourseListener?.editStepName(item)
        }
        // 编辑步骤介绍
        holder.llStepRemark.setOnClickListener {
            editCourseListener?.editStepIntroduction(item)
        }
    }

    inner class TeachingPlanVideoHolder(itemView: View) : BaseHolder(itemView) {
        val tvCourseStep: TextView = itemView.findViewById(R.id.tv_course_step)
        val tvCourseDescription: TextView = itemView.findViewById(R.id.tv_step_remark)
        val ivDeleteStep: ImageView = itemView.findViewById(R.id.iv_delete_step)
        val llAddVideo: LinearLayout = itemView.findViewById(R.id.ll_add_video)
        val llStepName: LinearLayout = itemView.findViewById(R.id.ll_step_name)
        val llStepRemark: LinearLayout = itemView.findViewById(R.id.ll_step_remark)
        val rvCourseVideos: SwipeRecyclerView = itemView.findViewById(R.id.rv_course_videos)
        var teachingPlanCourseItemAdapter: VideoWithMaterialAdapter? = null

        /**
         * Runs once per holder, so each row owns one nested adapter and layout manager, and later
         * binds only refill them.
         */
        init {
            // 关联的视频资料
            teachingPlanCourseItemAdapter = VideoWithMaterialAdapter(mContext)
            teachingPlanCourseItemAdapter?.clickVideoItem = clickVideoItem
            rvCourseVideos.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            rvCourseVideos.setSwipeMenuCreator(swipeMenuCreator)
            // itemPosition is the row inside the nested list, while adapterPosition is this step's
            // row in the outer list, read at click time.
            rvCourseVideos.setOnItemMenuClickListener { menuBridge, itemPosition ->
                menuBridge.closeMenu()
                val direction = menuBridge.direction // 菜单在RecyclerView的方向。
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                    // For a step flagged isAdd the entry is only removed from the local list, and
                    // the nested list is redrawn. For other steps nothing is removed here, and the
                    // listener gets the material's studyProcessDetailMaterialId instead.
                    if(getItem(adapterPosition).isAdd){
                        teachingPlanCourseItemAdapter?.removeItem(itemPosition)
                        teachingPlanCourseItemAdapter?.notifyDataSetChanged()
                    }else{
                        editCourseListener?.deleteVideoOfStep(getItem(adapterPosition).studyMaterialSimpTwoVos[itemPosition].studyProcessDetailMaterialId)
                    }
                }
            }
            rvCourseVideos.adapter = teachingPlanCourseItemAdapter
        }
    }

    interface EditCourseListener {
        // 删除当前步骤
        fun deleteStep(stepID: String)

        // 为当前步骤添加视频或资料
        fun addVideoOfStep(videoItem: CourseItemEntity)

        // 删除步骤中的视频或资料
        fun deleteVideoOfStep(correlationID: String)

        // 编辑步骤名称
        fun editStepName(videoItem: CourseItemEntity)

        // 编辑步骤介绍
        fun editStepIntroduction(videoItem: CourseItemEntity)
    }
}
