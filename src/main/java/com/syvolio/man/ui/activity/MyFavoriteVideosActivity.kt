/*
 * Shows the user's favorited videos as a list that loads more pages as it scrolls, and lets a row
 * be swiped to reveal a delete button that unfavorites it. Two presenters share the activity: the
 * list presenter fetches pages that are appended to the adapter, and the favorite presenter sends
 * the unfavorite request. currentPag holds the paging state; it advances before each new page and
 * stays the same on a retry. menuPosition carries the swiped row from the menu click to
 * unFavoriteVideoSuccess, which removes that row once the request succeeds. Tapping a row opens
 * the video detail screen with its id.
 */
package com.syvolio.man.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup.LayoutParams

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.contract.FavoriteVideoContract
import com.syvolio.man.contract.MyFavoriteVideosContract
import com.syvolio.man.contract.presenter.FavoriteVideoPresenterImp
import com.syvolio.man.contract.presenter.MyFavoriteVideosPresenterImp
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.VideoSearchAdapter
import com.syvolio.man.widget.swiperecycle.OnItemMenuClickListener
import com.syvolio.man.widget.swiperecycle.SwipeMenuCreator
import com.syvolio.man.widget.swiperecycle.SwipeMenuItem
import com.syvolio.man.widget.swiperecycle.SwipeRecyclerView
import kotlinx.android.synthetic.main.activity_my_favorite_videos.*

/**
 * 我收藏的视频
 */
class MyFavoriteVideosActivity : MBaseActivity<MyFavoriteVideosPresenterImp>(),
    MyFavoriteVideosContract.MyFavoriteVideosView, FavoriteVideoContract.FavoriteVideoView {

    // Last page requested; it starts at 0 so the first getData(false) asks for page 1.
    private var currentPag = 0
    private var favoriteVideoPresenter: FavoriteVideoPresenterImp? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_my_favorite_videos
    }

    override fun initView() {
        super.initView()
        // The list presenter is handed to the base class through setPresenter, while the
        // unfavorite presenter is kept separately in favoriteVideoPresenter.
        setPresenter(MyFavoriteVideosPresenterImp(this))
        favoriteVideoPresenter = FavoriteVideoPresenterImp(this)

        rv_videos.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        favoriteVideosAdapter = VideoSearchAdapter(this)
        // Each row gets its delete button from swipeMenuCreator, and taps on it go to
        // mMenuItemClickListener.
        rv_videos.setSwipeMenuCreator(swipeMenuCreator)
        rv_videos.setOnItemMenuClickListener(mMenuItemClickListener)
        rv_videos.adapter = favoriteVideosAdapter
    }

    override fun initData() {
        super.initData()
        showLoading()
        getData(false)
    }

    override fun initViewListener() {
        super.initViewListener()

        smart_refresh_layout.setEnableLoadMore(true)
        // Pull-to-refresh is off, so new data arrives only as appended pages or through an
        // error-view retry.
        smart_refresh_layout.setEnableRefresh(false)
        smart_refresh_layout.setEnableAutoLoadMore(true)
        smart_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(false)
            }

        })

        favoriteVideosAdapter?.clickVideoItem = { videoID ->
            val bundle = Bundle()
            bundle.putString("videoID", videoID)
            startNewActivity(VideoDetailActivity::class.java, bundle)
        }

        network_view.setNetworkViewListener(object : INetworkViewListener {
            override fun networkErrClickRefresh() {
                // Passing true keeps currentPag, so the page that failed is requested again rather
                // than skipped.
                getData(true)
            }

        })

    }

    private fun getData(isReload: Boolean) {
        // Example: after page 2 loads, load-more asks for page 3, and a retry after that request
        // fails asks for page 3 again.
        if (!isReload) currentPag++
        presenter?.loadFavoriteVideos(currentPag)
    }


    override fun loadFavoriteVideosSuccess(videos: BaseListData<VideoEntity>) {
        // Load-more stays on only while pages remain: with totalPage 3 it is still on after page
        // 2, and it turns off once currentPag reaches 3.
        smart_refresh_layout.setEnableLoadMore(videos.totalPage > currentPag)
        smart_refresh_layout.finishLoadMore()
        smart_refresh_layout.finishRefresh()
        favoriteVideosAdapter?.let { adapter ->
            adapter.addAll(videos.rows)
            // Rows accumulate across pages, so the no-data view appears only when the combined
            // list is still empty.
            network_view.setShowNoData(adapter.itemCount == 0)
        }
    }

    override fun loadFavoriteVideosFailed(msg: String) {
        // Load-more is turned off on failure, leaving the error view's retry as the way to request
        // the page again.
        smart_refresh_layout.setEnableLoadMore(false)
        network_view.setShowErr(true)
    }

    /**************cancel favorite********************/
    /**
     * 删除菜单
     */
    private var swipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, position ->

        val deleteWidth = resources.getDimensionPixelSize(R.dimen.dp_70)
        val deleteItem = SwipeMenuItem(this)
                // 各种文字和图标属性设置。
                .setBackground(R.drawable.selector_red)
                .setText("删除").setTextColor(Color.WHITE)
                .setWidth(deleteWidth)
                .setHeight(LayoutParams.MATCH_PARENT)
        // Only the right-hand menu gets an item; swipeLeftMenu is left empty.
        swipeRightMenu.addMenuItem(deleteItem)
    }

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private val mMenuItemClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        menuBridge.closeMenu()
        // 左侧还是右侧菜单：
        val direction = menuBridge.direction
        // 被点击的Item（行）的Position：
        menuPosition = menuBridge.adapterPosition

        // -1 为右侧菜单
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            // unFavoriteVideoSuccess removes the row saved in menuPosition, so removing the right
            // row depends on that value staying the same until the response arrives.
            favoriteVideosAdapter?.let { adapter ->
                showLoading()
                // The request is keyed by the row's studyUserCollectId, not by its video id.
                favoriteVideoPresenter?.unFavoriteVideo(adapter.getItem(menuPosition).studyUserCollectId)
            }
        }
    }

    private var favoriteVideosAdapter: VideoSearchAdapter? = null

    private var menuPosition = -1
    // Removes the row recorded at menu-click time, then shows the no-data view if that was the
    // last favorite.
    override fun unFavoriteVideoSuccess() {
        favoriteVideosAdapter?.let { adapter ->
            adapter.removeItem(menuPosition)
            network_view.setShowNoData(adapter.itemCount == 0)
        }
    }

    // These callbacks are required by FavoriteVideoContract.FavoriteVideoView, but this screen
    // only calls unFavoriteVideo, so they do nothing.
    override fun favoriteVideoSuccess() {

    }

    override fun unFavoriteVideoFailed(msg: String) {

    }

    override fun favoriteVideoFailed(msg: String) {

    }
}
