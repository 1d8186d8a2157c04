/*
 * Shows one operation study: the ID from the launch bundle goes to the presenter, and its success
 * callback fills the title, counters, video strip, cover or player and the action button. Picking
 * a video sets up the player and the web page for that item. Locked items get a poster and no
 * playback. The action button's branch depends on platformMemberStatus, and a key typed in the key
 * dialog goes to a separate unlock presenter whose success reloads the details with the stored ID.
 * The lifecycle overrides keep Jzvd's shared player state in step with this screen.
 */
package com.syvolio.man.ui.activity

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.main.entity.bean.OperationStudyVideoBean
import com.syvolio.man.R
import com.syvolio.man.contract.OperationStudyDetailContract
import com.syvolio.man.contract.UnlockOperationStudyVideoBySecretContract
import com.syvolio.man.contract.presenter.OperationStudyDetailPresenterImp
import com.syvolio.man.contract.presenter.UnlockVideoBySecretPresenterImp
import com.syvolio.man.dialog.OperationInputKeyDialog
import com.syvolio.man.dialog.OperationIntroductionDialog
import com.syvolio.man.dialog.OperationLearningConsultationDialog
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.OperationDetailVideoAdapter
import com.syvolio.man.utils.AppUtils
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.MWebView
import com.syvolio.man.widget.MyJzvdStd
import com.syvolio.man.widget.NetImageView

import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OperationStudyDetailActivity :
        MBaseActivity<OperationStudyDetailPresenterImp>(),
        OperationStudyDetailContract.OperationStudyDetailView,
        UnlockOperationStudyVideoBySecretContract.UnlockOVideoBySecretView {

    private var operationDetailVideoAdapter: OperationDetailVideoAdapter? = null
    /**
     * Set in initData and read again after a successful unlock to reload the same study.
     */
    private var studyID: String? = null
    /**
     * Built on first tap. Its text is set only then, so later reloads of the entity do not change
     * what it shows.
     */
    private var operationIntroductionDialog: OperationIntroductionDialog? = null
    var learningConsultationDialog: OperationLearningConsultationDialog? = null
    var inputKeyDialog: OperationInputKeyDialog? = null
    /**
     * Created only when the first key is submitted, so screens that never unlock never build it.
     */
    var unlockVideoPresenterImp: UnlockVideoBySecretPresenterImp? = null
    /**
     * One retriever serves every changeVideo call; each frame grab points it at the newly chosen
     * URL before reading.
     */
    val mediaMetadataRetriever = MediaMetadataRetriever()
    override fun getPageLayoutID(): Int {
        return R.layout.activity_operation_study_detail
    }

    override fun initView() {
        super.initView()
        this.operationDetailVideoAdapter = OperationDetailVideoAdapter(this)
        val rvVideo = findViewById<RecyclerView>(R.id.rv_videos)
        rvVideo.layoutManager = LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<RecyclerView>(R.id.rv_videos).adapter = operationDetailVideoAdapter

        // initData reaches the presenter through safe calls, so no detail request is made while
        // this is still null.
        presenter = OperationStudyDetailPresenterImp(this)

    }

    override fun initViewListener() {
        super.initViewListener()
        this.operationDetailVideoAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(pos: Int) {
                // A tap on any strip item switches the player to that item; a null item from the
                // adapter is ignored.
                operationDetailVideoAdapter?.getItem(pos)?.let {
                    changeVideo(it)
                }
            }

        })

        this.findViewById<LinearLayout>(R.id.ll_introduction).setOnClickListener {
            if (operationIntroductionDialog != null) {
                operationIntroductionDialog?.show()
            } else {
                operationIntroductionDialog = OperationIntroductionDialog(this)
                operationIntroductionDialog?.apply {
                    // Before the details arrive the entity is null, so a dialog made that early
                    // keeps null content.
                    this.setContent(presenter?.operationStudyEntity?.discription)
                    this.show()
                }

            }
        }
        findViewById<TextView>(R.id.tv_learning_consultation).setOnClickListener {
            // Null until details load, which sends the tap to the consultation branch. Values 1
            // and 3 both open the VIP screen.
            val isMember = presenter?.operationStudyEntity?.platformMemberStatus
            when {
                isMember == 1 -> {
                    startNewActivity(VIPRightsActivity::class.java)
                }
                isMember == 2 -> {
                    if (inputKeyDialog == null) {
                        inputKeyDialog = OperationInputKeyDialog(this)
                    }
                    // The callback is replaced on every tap, so only the latest registration
                    // handles the submitted code.
                    inputKeyDialog?.toUnlock { code ->
                        if (null == unlockVideoPresenterImp) {
                            unlockVideoPresenterImp = UnlockVideoBySecretPresenterImp(this)
                        }
                        unlockVideoPresenterImp?.loadUnlockOVideoBySecret(code)
                    }
                    inputKeyDialog?.show()
                }
                isMember == 3 -> {
                    startNewActivity(VIPRightsActivity::class.java)
                }
                else -> {
                    if (learningConsultationDialog != null) {
                        learningConsultationDialog?.show()
                    } else {
                        learningConsultationDialog = OperationLearningConsultationDialog(this)
                        learningConsultationDialog?.show()
                    }
                }
            }
        }

    }

    override fun initData() {
        super.initData()
        // Shown before the bundle is checked, so it appears even when no request is made.
        showLoading(getString(R.string.loading))
        bundle?.let {
            // A missing key yields an empty string, which is non-null, so the load below still
            // runs with "".
            studyID = it.getString("operationID", "")
            studyID?.let {
                presenter?.loadOperationStudyDetail(it)
            }
        }

    }

    private fun setData(data: OperationStudyEntity) {
        // The list is replaced first so getItem(0) below reads the new first video, not a stale
        // one.
        operationDetailVideoAdapter?.replaceAll(data.cityTennisStudyItemListVoList)
        // Type 1 shows the player and starts the first item; type 2 shows a still image from
        // data.url. Other types leave both views as they were.
        when (data.type) {
            1 -> {
                findViewById<NetImageView>(R.id.iv_cover).visibility = View.GONE
                findViewById<MyJzvdStd>(R.id.video_player).visibility = View.VISIBLE

                operationDetailVideoAdapter?.getItem(0)?.let {
                    changeVideo(it)
                }
            }
            2 -> {
                findViewById<NetImageView>(R.id.iv_cover).visibility = View.VISIBLE
                findViewById<MyJzvdStd>(R.id.video_player).visibility = View.GONE
                findViewById<NetImageView>(R.id.iv_cover).setNormalImg(data.url)

            }
        }

        findViewById<TextView>(R.id.tv_operation_study_title).text = data.title
        findViewById<TextView>(R.id.tv_watch_num).text = data.readNum.toString()
        findViewById<TextView>(R.id.tv_favorite_num).text = data.joinScore.toString()
        findViewById<TextView>(R.id.tv_video_count).text = data.maxNum

        // An albumType of 1 hides the heading, count and strip; any other value shows them.
        if (data.albumType == 1) {
            findViewById<TextView>(R.id.tv_video_dissertation).visibility = View.GONE
            findViewById<TextView>(R.id.tv_video_count).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_videos).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_video_dissertation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_video_count).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_videos).visibility = View.VISIBLE
        }

        // Status 1 asks the user to join and status 2 asks for a key. Every other value, including
        // 3, shows the consultation text, although the click handler sends 3 to the VIP screen.
        findViewById<TextView>(R.id.tv_learning_consultation).apply {
            when (data.platformMemberStatus) {
                1 -> {
                    this.text = "加入星火 立即学习"
                }
                2 -> {
                    this.text = "输入秘钥 立即学习"
                }
                else -> {
                    this.text = getString(R.string.learning_consultation)
                }
            }
        }

    }

    private fun changeVideo(operationStudyVideoBean: OperationStudyVideoBean) {
        val videoPlayer = findViewById<MyJzvdStd>(R.id.video_player)
        // Cleared first so the previous item's frame is not left on the poster.
        videoPlayer.posterImageView.setImageDrawable(null)
        // Loads the item's web page, with its cityTennisStudyItemId filled into the page address.
        findViewById<MWebView>(R.id.webView).loadUrl(
                String.format(
                        "http://h5.example//html/cityStudy/index.jsp?id=%s",
                        operationStudyVideoBean.cityTennisStudyItemId
                )
        )
        videoPlayer.setUp(
                operationStudyVideoBean.url,
                ""
        )
        // For openState 2 the player is set up but never started, and a default thumbnail is shown
        // with the listed control visibilities.
        if (operationStudyVideoBean.openState == 2) {

            Glide.with(this).load(R.mipmap.bg_default_video_thumb)
                    .into(videoPlayer.posterImageView)
            videoPlayer.setAllControlsVisiblity(
                    View.VISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.VISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE
            )

        } else {
            // On Wi-Fi the video starts at once. Otherwise it starts only if the Wi-Fi tip flag is
            // already set, and a poster frame is fetched either way.
            if (AppUtils.isWifiConnectivity(this)) {
                videoPlayer.startVideo()
            } else {
                if (Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                    videoPlayer.startVideo()
                }
                // Without Wi-Fi, grab a frame of the video off the main thread to use as the poster
                Flowable.generate(Consumer<Emitter<Bitmap>> {
                    // Runs on an io thread because it reads from the network URL. The single frame
                    // is emitted and the stream completes.
                    mediaMetadataRetriever.setDataSource(operationStudyVideoBean.url, HashMap())
                    it.onNext(mediaMetadataRetriever.frameAtTime)
                    it.onComplete()
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Applied only while the player is still idle, so a late frame never
                            // covers a video that has already started.
                            if (videoPlayer.state == Jzvd.STATE_NORMAL) {
                                videoPlayer.posterImageView.setImageBitmap(it)
                                videoPlayer.posterImageView.visibility = View.VISIBLE
                            }


                        }, {
                            // No frame (unreachable source or none extracted): the poster stays as it is.
                        })
            }

        }

    }

    override fun onPause() {
        super.onPause()
        // Pauses the current Jzvd player when the screen leaves the foreground.
        Jzvd.goOnPlayOnPause()
    }

    override fun onStop() {
        super.onStop()
        // Resetting the shared flag means that after returning, a non-Wi-Fi start again waits for
        // the tip instead of starting on its own.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false
    }

    override fun onBackPressed() {
        // Releases every Jzvd player before the activity finishes, so playback does not outlive
        // the screen.
        Jzvd.releaseAllVideos()
        super.onBackPressed()
    }

    override fun loadOperationStudyDetailSuccess(data: OperationStudyEntity) {
        setData(data)
    }

    override fun loadOperationStudyDetailFailed(msg: String) {

    }

    override fun loadUnlockOVideoBySecretSuccess() {
        // Reloads the details so the new member status updates the button text and the click
        // branch.
        studyID?.let {
            presenter?.loadOperationStudyDetail(it)
        }
    }

    override fun loadUnlockOVideoBySecretFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

}
