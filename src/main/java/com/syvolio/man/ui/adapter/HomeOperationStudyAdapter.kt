/*
 * Binds study entries into cards with a cover image, title, join and read counts, a video-or-paper
 * badge and a toll badge. A tap on a card passes its position to itemClickListener, which
 * HomeModelAdapter sets to open the detail screen. The holder looks up its views once in init, so
 * each bind only assigns values.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.man.R
import com.syvolio.man.ui.BaseRecycleAdapter
import com.syvolio.man.ui.MBaseRecyclerAdapter
import com.syvolio.man.widget.NetImageView

class HomeOperationStudyAdapter(mContext: Context?) : BaseRecycleAdapter<OperationStudyEntity, HomeOperationStudyAdapter.HomeTeachingPlanHolder>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeTeachingPlanHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_operation_study, parent, false)
        return HomeTeachingPlanHolder(view)
    }

    override fun onBindViewHolder(holder: HomeTeachingPlanHolder, position: Int) {
        val item = getItem(position)
        val entity = item as OperationStudyEntity
        holder.ivStudy.setTeachingPlanImg(entity.iverticalImg)
        holder.tvStudyTitle.text = entity.title
        holder.tvAlbumCount.text = entity.maxNum
        // An albumType of 1 hides the album label, and any other value shows it.
        holder.tvStudyAlbum.visibility = if (entity.albumType == 1) View.GONE else View.VISIBLE
        holder.tvFavoriteNum.text = entity.joinScore.toString() + ""
        holder.tvWatchNum.text = entity.readNum.toString() + ""
        // The album count shows only when both tests pass: for example, type 1 with albumType 2
        // makes it visible, while type 2 always hides it.
        if (entity.type == 1) {
            holder.tvAlbumCount.visibility = if (entity.albumType == 1) View.GONE else View.VISIBLE
        } else {
            holder.tvAlbumCount.visibility = View.GONE
        }

        // A type of 1 picks the video text and shape; any other type gets the paper ones, and the
        // text and background use the same test so they stay matched.
        holder.tvVideoOrBook.text = mContext?.resources?.getString(if (entity.type == 1) R.string.video else R.string.paper)
        holder.tvVideoOrBook.background = mContext?.resources?.getDrawable(if (entity.type == 1) R.drawable.shape_study_video else R.drawable.shape_study_paper)
        // A tollType of 1 maps to free and 2 to vip; every other value, including unknown ones,
        // falls to owned.
        holder.tvFreeOrVip.text = when (entity.tollType) {
            1 -> {
                mContext.getString(R.string.free)
            }
            2 -> {
                mContext.getString(R.string.vip)
            }
            else -> {
                mContext.getString(R.string.owned)
            }
        }
        // This uses the same tollType mapping as the text above, so each badge's label and colour
        // shape agree.
        holder.tvFreeOrVip.setBackgroundResource(
            when (entity.tollType) {
                1 -> {
                    R.drawable.shape_study_free
                }
                2 -> {
                    R.drawable.shape_study_vip
                }
                else -> {
                    R.drawable.shape_study_owned
                }
            })
        // The position is captured at bind time, and that value is what the listener passes on.
        holder.itemView.setOnClickListener { if (itemClickListener != null) itemClickListener!!.onItemClick(position) }
    }

    /**
     * tvStudyNow is looked up here, but onBindViewHolder never sets it, so it keeps its layout
     * defaults.
     */
    inner class HomeTeachingPlanHolder(itemView: View) : MBaseRecyclerAdapter.CommonViewHolder(itemView) {
        val ivStudy: NetImageView
        val tvStudyTitle: TextView
        val tvVideoOrBook: TextView  //视频或电子图书
        val tvFreeOrVip: TextView  //是否收费
        val tvStudyAlbum: TextView
        val tvAlbumCount: TextView  //图文专辑数量
        val tvFavoriteNum: TextView //收藏数量
        val tvWatchNum: TextView
        val tvStudyNow: TextView

        init {
            ivStudy = itemView.findViewById(R.id.iv_study)
            tvStudyTitle = itemView.findViewById(R.id.tv_study_title)
            tvVideoOrBook = itemView.findViewById(R.id.tv_study_video_or_book)
            tvFreeOrVip = itemView.findViewById(R.id.tv_study_free_or_vip)
            tvStudyAlbum = itemView.findViewById(R.id.tv_study_album)
            tvAlbumCount = itemView.findViewById(R.id.tv_study_album_count)
            tvFavoriteNum = itemView.findViewById(R.id.tv_favorite_num)
            tvWatchNum = itemView.findViewById(R.id.tv_watch_num)
            tvStudyNow = itemView.findViewById(R.id.tv_study_now)
        }
    }
}
