/*
 * Renders the home page's sections as a vertical list, where each HomeItemEntity fills one card
 * with a TypeView title, a nested RecyclerView and a "more" row. The entity's type picks the
 * nested layout manager, the child adapter, which of the entity's lists feeds it, and which list
 * activity the "more" row opens. A new child adapter is built and stored on the holder on every
 * bind. The isUseInHome flag is read at bind time, so it must be set before items are bound for it
 * to take effect.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.main.entity.HomeItemEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.ui.activity.OperationStudyDetailActivity
import com.syvolio.man.ui.activity.OperationStudyListActivity
import com.syvolio.man.ui.activity.ProductListActivity
import com.syvolio.man.ui.activity.RecruitDetailActivity
import com.syvolio.man.ui.activity.RecruitListActivity
import com.syvolio.man.ui.activity.TrainingListActivity
import com.syvolio.man.widget.TypeView

class HomeModelAdapter(mContext: Context) : BaseRecycleAdapter<HomeItemEntity, HomeModelAdapter.HomeModelHolder>(mContext) {
    /**
     * When true, the "more" row is hidden and products show as a two-column grid; when false, the
     * row is visible and products scroll horizontally.
     */
    var isUseInHome = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeModelHolder {
        val view: View =
                LayoutInflater.from(mContext).inflate(R.layout.item_home_model, parent, false)
        return HomeModelHolder(view)
    }

    override fun onBindViewHolder(holder: HomeModelHolder, position: Int) {
        getItem(position)?.let {
            // This is set before the type switch, so types 2 to 5 follow the flag, type 1
            // overrides it below, and unknown types keep this value.
            holder.llHomeMore.visibility = if (isUseInHome) View.INVISIBLE else View.VISIBLE
            holder.homeModelTypeView.setText(it.title)
            // Any other type value hits the empty else branch, which leaves the nested list and
            // the click listener as an earlier bind of this holder set them.
            when (it.type) {
                1 -> {
                    holder.rvHomeModel.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    holder.homeTeachingPlanAdapter = HomeTeachingPlanAdapter(mContext)
                    holder.rvHomeModel.adapter = holder.homeTeachingPlanAdapter
                    holder.homeTeachingPlanAdapter?.replaceAll(it.planAndMaterials)
                    // This type hides the "more" row even outside the home page, which is why it
                    // sets no click listener.
                    holder.llHomeMore.visibility = View.INVISIBLE

                }
                2 -> {
                    // For example, with isUseInHome true the products fill two columns, so four
                    // items take two rows; with it false they sit in one horizontal row.
                    if (isUseInHome) {
                        holder.rvHomeModel.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
                    } else {
                        holder.rvHomeModel.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    }
                    holder.productAdapter = HomeProductAdapter(mContext)
                    // The flag is copied before replaceAll, so the product adapter already has it
                    // when its own items are first bound.
                    holder.productAdapter?.isUseInHome = isUseInHome
                    holder.rvHomeModel.adapter = holder.productAdapter
                    holder.productAdapter?.replaceAll(it.cityTennisProductSearchVos)
                    holder.llHomeMore.setOnClickListener {
                        mContext.startActivity(Intent(mContext, ProductListActivity::class.java))
                    }

                }
                3 -> {
                    holder.rvHomeModel.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    val studyAdapter = HomeOperationStudyAdapter(mContext)
                    holder.operationStudyAdapter = studyAdapter
                    // The local studyAdapter is captured rather than the nullable holder field, so
                    // no null check is needed; the id is looked up by position only when the item
                    // is tapped.
                    studyAdapter.setItemClickListener { position ->
                        mContext.startActivity(Intent(mContext, OperationStudyDetailActivity::class.java).putExtra("operationID", studyAdapter.getItem(position)?.id))
                    }
                    holder.rvHomeModel.adapter = holder.operationStudyAdapter
                    holder.operationStudyAdapter?.replaceAll(it.cityTennisStudySearchVos)
                    holder.llHomeMore.setOnClickListener {
                        mContext.startActivity(Intent(mContext, OperationStudyListActivity::class.java))
                    }
                }
                4 -> {
                    holder.rvHomeModel.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    val recruitAdapter = HomeRecruitAdapter(mContext)
                    holder.homeRecruitAdapter = recruitAdapter
                    // This follows the same pattern as the study section, but passes the recruit's
                    // id under the "recruitID" key.
                    recruitAdapter.setItemClickListener { position ->
                        mContext.startActivity(Intent(mContext, RecruitDetailActivity::class.java).putExtra("recruitID", recruitAdapter.getItem(position)?.id))
                    }
                    holder.rvHomeModel.adapter = holder.homeRecruitAdapter
                    holder.homeRecruitAdapter?.replaceAll(it.recruitBeans)
                    holder.llHomeMore.setOnClickListener {
                        mContext.startActivity(Intent(mContext, RecruitListActivity::class.java))
                    }

                }
                5 -> {
                    holder.rvHomeModel.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    holder.homeTrainingAdapter = HomeTrainingAdapter(mContext)
                    holder.rvHomeModel.adapter = holder.homeTrainingAdapter
                    holder.homeTrainingAdapter?.replaceAll(it.cityTennisActivitySearchVos)
                    holder.llHomeMore.setOnClickListener {
                        mContext.startActivity(Intent(mContext, TrainingListActivity::class.java))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * findViewById runs once per holder, while the child adapter fields are overwritten on each
     * bind.
     */
    inner class HomeModelHolder(itemView: View) : BaseHolder(itemView) {
        val rvHomeModel: RecyclerView = itemView.findViewById(R.id.rv_home_model)
        val llHomeMore: LinearLayout = itemView.findViewById(R.id.ll_home_more)
        val homeModelTypeView: TypeView = itemView.findViewById(R.id.home_model_type_view)

        /**
         * These stay null until a bind of the matching type assigns them, and each one keeps the
         * last adapter built for that type.
         */
        var homeTeachingPlanAdapter: HomeTeachingPlanAdapter? = null
        var productAdapter: HomeProductAdapter? = null
        var operationStudyAdapter: HomeOperationStudyAdapter? = null
        var homeRecruitAdapter: HomeRecruitAdapter? = null
        var homeTrainingAdapter: HomeTrainingAdapter? = null
    }

}
