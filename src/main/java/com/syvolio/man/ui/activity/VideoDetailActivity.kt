/*
 * Shows one video's detail screen. initData reads "videoID" and "type" from the launch bundle and
 * asks VideoDetailPresenterImp to load the detail, and the success callback passes the VideoEntity
 * to both the list adapter and the player. The adapter's header raises share and favorite events.
 * Favorite goes through a second presenter, FavoriteVideoPresenterImp, and on success the activity
 * flips collectStatus on the presenter's cached entity and redraws the list. Lifecycle hooks pause
 * playback, reset the player's Wi-Fi tip flag and release all players on back.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.VideoEntity
import com.syvolio.man.R
import com.syvolio.man.contract.FavoriteVideoContract
import com.syvolio.man.contract.VideoDetailContract
import com.syvolio.man.contract.presenter.FavoriteVideoPresenterImp
import com.syvolio.man.contract.presenter.VideoDetailPresenterImp
import com.syvolio.man.dialog.popview.PopShareTypeSelectView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.PlanCourseVideoOfAdapter
import com.syvolio.man.utils.AppUtils
import com.syvolio.man.utils.CustomMedia.JZMediaIjk
import com.syvolio.man.utils.StringUtils
import com.syvolio.man.utils.WxShareUtils
import com.syvolio.man.widget.MyJzvdStd
import kotlinx.android.synthetic.main.activity_video_detail.*

/**
 * @desc 功能描述：视频多详情
 */
class VideoDetailActivity : MBaseActivity<VideoDetailPresenterImp>(), VideoDetailContract.VideoDetailView, FavoriteVideoContract.FavoriteVideoView {

    private var courseVideoOfAdapter: PlanCourseVideoOfAdapter? = null

    private var favoriteVideoPresenter: FavoriteVideoPresenterImp? = null

    private var shareTypeSelectView: PopShareTypeSelectView? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_video_detail
    }

    override fun initView() {
        super.initView()
        // The presenter must be set here, before initData calls getPresenter(). Both presenters
        // take this activity as their view, so both sets of callbacks arrive in this class.
        setPresenter(VideoDetailPresenterImp(this))
        favoriteVideoPresenter = FavoriteVideoPresenterImp(this)
        // On item click, dataType 1 opens TeachingPlanDetailActivity with studyMenuId. Any other
        // value opens MaterialDetailActivity with studyFootagePackId. Both put the id under the
        // same "teachingPlanID" key.
        courseVideoOfAdapter = PlanCourseVideoOfAdapter(this) {
            if (it.dataType == 1) {
                val bundle = Bundle()
                val intent = Intent(this@VideoDetailActivity, TeachingPlanDetailActivity::class.java)
                bundle.putString("teachingPlanID", it.studyMenuId)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                val args = Bundle()
                val intent = Intent(this, MaterialDetailActivity::class.java)
                args.putString("teachingPlanID", it.studyFootagePackId)
                intent.putExtras(args)
                startActivity(intent)
            }
        }
        rv_video_of.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_video_of.adapter = courseVideoOfAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        // This relies on initView having created the adapter first. If the adapter were null, the
        // safe call would skip attaching the listener without any error.
        courseVideoOfAdapter?.videoHeadClickListener = object : PlanCourseVideoOfAdapter.VideoHeadClickListener {
            override fun share() {
                showShareView()
            }

            override fun favorite() {
                // Favorite does nothing until the detail load has stored an entity in the
                // presenter, so no loading indicator is shown in that case.
                val videoEntity = getPresenter()?.getVideoEntity()
                videoEntity?.let {
                    showLoading()
                    favoriteVideoPresenter?.favoriteVideo(it.studyMaterialId)
                }
            }
        }
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun initData() {
        super.initData()
        val bundle = bundle
        if (bundle != null) {
            val videoID = bundle.getString("videoID","")
            val type = bundle.getString("type","")
            if (videoID != null) {
                showLoading()
                getPresenter()?.loadVideoDetail(videoID,StringUtils.formatNull(type))
            }
        }
    }

    private fun showShareView(){
        // The popup is built once and reused. Its callback reads the presenter's entity each time
        // a scene is chosen, and shares nothing if no detail has loaded yet.
        if(shareTypeSelectView == null){
            // The selected share scene is passed to the callback
            shareTypeSelectView = PopShareTypeSelectView(this) { scene ->
                getPresenter()?.getVideoEntity()?.let {
                    // The shared content comes from fixed string resources and an icon, not from
                    // the video's own fields. Only the scene changes with the user's choice.
                    val shareEntity = ShareEntity()
                    shareEntity.title = getString(R.string.share_teaching_plan_title)
                    shareEntity.description = getString(R.string.share_teaching_plan_descripation)
                    shareEntity.localSource = R.mipmap.icon_share_teaching_plan
                    shareEntity.webpageUrl = "http://wechat.share-site.example/join/member/people"
                    shareEntity.scene = scene
                    shareEntity.shareType = 3
                    WxShareUtils.startToShareMiniProgram(this, shareEntity)
                }
            }
        }
        shareTypeSelectView?.show()
    }

    private fun setData(videoEntity: VideoEntity) {
        // allowStatus 1 both unlocks the adapter and enables playback. Any other value shows the
        // default thumbnail and leaves only one control visible.
        courseVideoOfAdapter?.allowStatus = videoEntity.allowStatus == 1
        courseVideoOfAdapter?.setData(videoEntity)
        if (videoEntity.allowStatus == 1) {
            video_player.setUp(videoEntity.url, "", Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java)
            // Playback starts by itself only on Wi-Fi. On other connections the player is set up
            // and waits for the user to press play.
            if (AppUtils.isWifiConnectivity(this)) {
                video_player.startVideo()
            }
        } else {
            Glide.with(this).load(R.mipmap.bg_default_video_thumb).into(video_player.posterImageView)
            video_player.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,View.INVISIBLE)
        }
        // The player is made visible in both branches, so it appears only after the detail has
        // loaded.
        video_player.visibility = View.VISIBLE
    }

    override fun loadVideoDetailSuccess(videoEntity: VideoEntity) {
        setData(videoEntity)
    }

    override fun loadVideoDetailFailed(msg: String) {
        courseVideoOfAdapter?.updateFavoriteStatus()
    }

    override fun favoriteVideoSuccess() {
        val videoEntity = getPresenter()?.getVideoEntity()
        videoEntity?.let {
            // collectStatus is toggled locally instead of being reloaded: 1 becomes 0, and any
            // other value becomes 1. The adapter picks up the change on notifyDataSetChanged.
            if (it.collectStatus == 1) {
                it.collectStatus = 0
            } else {
                it.collectStatus = 1
            }
        }
        courseVideoOfAdapter?.notifyDataSetChanged()
    }

    override fun favoriteVideoFailed(msg: String) {
    }

    override fun unFavoriteVideoSuccess() {
    }

    override fun unFavoriteVideoFailed(msg: String) {
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onStop() {
        super.onStop()
        // Clearing this static player flag lets the Wi-Fi tip appear again the next time a video
        // plays on mobile data.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false
    }

    override fun onBackPressed() {
        // Players are released before the activity finishes. The back icon also routes through
        // here, so both exits stop playback.
        Jzvd.releaseAllVideos()
        super.onBackPressed()
    }
}
