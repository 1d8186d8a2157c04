/*
 * Builds a list with two kinds of row for a teaching plan's material screen. Position 0 is a
 * header filled from teachingPlanDetailEntity, and every later position is a section row filled
 * from an entry of materialDatas. getItemViewType picks the kind by position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Each section row holds a nested
 * RecyclerView whose adapter is chosen by the entry's type. Header taps go out through
 * materialDetailHeadClickListener, and video taps in type-1 sections go out through
 * clickVideoItem.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.main.entity.MaterialDetailEntity
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.widget.NetImageView
import com.syvolio.man.widget.TypeView

class MaterialDetailAdapter(mContext: Context) : BaseRecycleAdapter<MaterialDetailEntity, BaseHolder>(mContext) {
    /**
     * Backing list for the section rows. getItem and getItemCount read this list rather than the
     * base class data, so when it is null only the header row is shown.
     */
    var materialDatas: MutableList<MaterialDetailEntity?>? = ArrayList()
    var teachingPlanDetailEntity: TeachingPlanDetailEntity? = null
    /**
     * Handed on to each type-1 section's video adapter during bind, so it reaches only rows bound
     * after it is set.
     */
    var clickVideoItem: ((String, String) -> Unit)? = null
    /**
     * Only stores the header entity; nothing here asks the list to redraw the header.
     */
    fun setData(entity: TeachingPlanDetailEntity) {
        this.teachingPlanDetailEntity = entity
    }

    /**
     * Views of the header row, looked up once when the holder is created.
     */
    inner class MaterialInfoHolder(itemView: View) : BaseHolder(itemView) {


        val ivMaterial: NetImageView = itemView.findViewById(R.id.iv_material)
        val tvMaterialTitle: TextView = itemView.findViewById(R.id.tv_material_title)
        val tvMaterialIntroduction: TextView = itemView.findViewById(R.id.tv_material_introduction)
        val tvComeType: TextView = itemView.findViewById(R.id.tv_come_type)
        val llShare: LinearLayout = itemView.findViewById(R.id.ll_share_top)
        val llIntroduction: LinearLayout = itemView.findViewById(R.id.ll_introduction)

    }

    // Position 0 is the header, so list entries are shifted by one.
    override fun getItem(position: Int): MaterialDetailEntity? {
        // Maps an adapter position to index position - 1. For example, with three entries,
        // positions 1, 2 and 3 read indices 0, 1 and 2. A position past the list size, or a null
        // list, gives null.
        return if (materialDatas != null) {
            if (position <= materialDatas!!.size) {
                materialDatas!![position - 1]
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Adds one row for the header: three entries give 4, and a null list gives 1.
     */
    override fun getItemCount(): Int {
        return materialDatas?.let {
            it.size+1
        } ?: 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.head_material_detail_layout, parent, false)
            MaterialInfoHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_plan_course_video_of, parent, false)
            ListDataHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (getItemViewType(position)==1){
            holder as MaterialInfoHolder
            // Header text and image are set only when a header entity is present, but the click
            // listeners below are attached either way.
            teachingPlanDetailEntity?.let {
                holder.ivMaterial.setTeachingPlanImg(it.iverticalImg)
                holder.tvMaterialIntroduction.text = it.discription
                holder.tvMaterialTitle.text=it.name

                // comeType 2 and 3 each show their own fixed label, and any other value hides the
                // label view.
                when (it.comeType){
                    2-> {
                        holder.tvComeType.visibility= View.VISIBLE
                        holder.tvComeType.text="联合导师"
                    }

                    3-> {
                        holder.tvComeType.visibility= View.VISIBLE
                        holder.tvComeType.text="实力导师"

                    }

                    else->{
                        holder.tvMaterialTitle.text=it.name
                        holder.tvComeType.visibility= View.GONE
                    }
                    }
                }
            holder.llShare.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    materialDetailHeadClickListener?.share()
                }

            })

            holder.llIntroduction.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    materialDetailHeadClickListener?.showIntroduction()

                }

            })

        } else {
            holder as ListDataHolder

            // A null entry leaves the row's views as they were.
            getItem(position)?.let {

                // Type 1 uses the video adapter and also passes down clickVideoItem. Types 2 and 3
                // share homeTeachingPlanAdapter but fill it from different lists.
                when (it.type ){
                    1->{
                        holder.rvHomeTeacherPlan.adapter = holder.videoWithMaterialAdapter
                        holder.videoWithMaterialAdapter?.replaceAll(it.videoEntities)
                        holder.typeViewHomeTeachingPlan.setText(it.title)
                        holder.videoWithMaterialAdapter?.clickVideoItem = clickVideoItem

                    }

                    2->{
                        holder.rvHomeTeacherPlan.adapter = holder.homeTeachingPlanAdapter
                        holder.homeTeachingPlanAdapter?.replaceAll(it.materialEntities)
                        holder.typeViewHomeTeachingPlan.setText(it.title)

                    }

                    3->{
                        holder.rvHomeTeacherPlan.adapter = holder.homeTeachingPlanAdapter
                        holder.homeTeachingPlanAdapter?.replaceAll(it.teachingPlanDetailEntities)
                        holder.typeViewHomeTeachingPlan.setText(it.title)
                    }
                }
            }

            }


        }

    /**
     * Type 1 is the header at position 0, and every other position is type 2. onCreateViewHolder
     * and onBindViewHolder both branch on these values.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            else -> 2
        }
    }
    /**
     * Section row holding a title view and a vertical nested list.
     */
    inner class ListDataHolder(itemView: View) : BaseHolder(itemView) {
        val typeViewHomeTeachingPlan: TypeView = itemView.findViewById(R.id.type_view_home_teaching_plan)
        var videoWithMaterialAdapter: VideoWithMaterialAdapter? = null
        var homeTeachingPlanAdapter: HomeTeachingPlanAdapter? = null
        var rvHomeTeacherPlan: RecyclerView = itemView.findViewById(R.id.rv_home_teacher_plan)

        /**
         * Both child adapters are created once per holder and reused across binds. Only the one
         * attached to rvHomeTeacherPlan is shown.
         */
        init {
            rvHomeTeacherPlan.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            videoWithMaterialAdapter =
                VideoWithMaterialAdapter(mContext)
            homeTeachingPlanAdapter=
                HomeTeachingPlanAdapter(mContext)

        }
    }
    /**
     * Receives share and introduction taps from the header; with no listener set, those taps do
     * nothing.
     */
    var materialDetailHeadClickListener: MaterialDetailHeadClickListener? = null

    interface MaterialDetailHeadClickListener {
        fun share()
        fun showIntroduction()
    }
}
