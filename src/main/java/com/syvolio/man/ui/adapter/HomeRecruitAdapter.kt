/*
 * Shows recruit beans as list rows from a single layout. The title joins the name with a full-time
 * or part-time label, and the date line puts a release-date label before addTime. Salary, logo,
 * city, venue name and address are copied straight from the bean. A click handler is attached only
 * when the inherited item click listener is non-null at bind time; this adapter has no fallback
 * action.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.R
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.ui.MBaseRecyclerAdapter
import com.syvolio.man.widget.NetImageView

class HomeRecruitAdapter(mContext: Context?) : BaseRecycleAdapter<RecruitBean, HomeRecruitAdapter.RecruitHolder>(mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecruitHolder {
        return RecruitHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_recruit, parent, false))
    }

    override fun onBindViewHolder(holder: RecruitHolder, position: Int) {
        val bean = getItem(position)
        // tag equal to 1 selects the full-time string, and any other value, including 0, selects
        // part-time; the label is appended with no separator.
        holder.tvRecruitTitle.text = bean.name + if (bean.tag == 1) mContext.getString(R.string.full_time) else mContext.getString(R.string.part_time)
        holder.tvRecruitDate.text = mContext.getString(R.string.release_date)+ "  "+ bean.addTime
        holder.tvSalary.text = bean.salary
        holder.ivRecruitLogo.setTeachingPlanImg(bean.logo)
        holder.tvCity.text = bean.cityShortName
        holder.tvRecruitPost.text = bean.venuesName
        holder.tvAddress.text = bean.venuesAddress
        // With no else branch, a recycled holder keeps whatever listener an earlier bind gave it,
        // and a new holder stays unclickable while no listener is set.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    itemClickListener.onItemClick(position)
                }
            })
        }
    }

    /**
     * Looks up all seven views once at construction so that onBindViewHolder only fills them.
     */
    inner class RecruitHolder(itemView: View) : MBaseRecyclerAdapter.CommonViewHolder(itemView) {
        val tvRecruitTitle: TextView = itemView.findViewById(R.id.tv_recruit_title)
        val tvRecruitDate: TextView = itemView.findViewById(R.id.tv_recruit_date)
        val tvSalary: TextView = itemView.findViewById(R.id.tv_salary)
        val ivRecruitLogo: NetImageView = itemView.findViewById(R.id.iv_recruit_logo)
        val tvCity = itemView.findViewById<TextView>(R.id.tv_city)
        val tvRecruitPost = itemView.findViewById<TextView>(R.id.tv_recruit_post)
        val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)
    }
}
