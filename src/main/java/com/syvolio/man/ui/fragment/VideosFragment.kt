/*
 * Shows a searchable, paged list of videos, filtered by a horizontal row of first-level categories
 * and a five-column grid of second-level ones, with a popup for finer choices. initView creates
 * the adapters and the category presenter, and assigns the list presenter. initData asks for page
 * one and the categories. Refresh, load-more, retry, search and category clicks all call getData,
 * which rebuilds the shared params map and hands it to the list presenter. Results come back
 * through loadVideoListSuccess and loadVideoListFailed, which replace or append rows and decide
 * whether load-more stays enabled.
 */
package com.syvolio.man.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.contract.VideoCategoriesContract
import com.syvolio.man.contract.VideosListContract
import com.syvolio.man.contract.presenter.VideoCategoriesPresenterImp
import com.syvolio.man.contract.presenter.VideoListPresenterImp
import com.syvolio.man.dialog.popview.PopVideoSelectCategoryView
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.activity.VideoDetailActivity
import com.syvolio.man.ui.adapter.VideoFirstCategoriesAdapter
import com.syvolio.man.ui.adapter.VideoSearchAdapter
import com.syvolio.man.ui.adapter.VideoSecondCategoriesAdapter
import kotlinx.android.synthetic.main.fragment_home_videos.*

class VideosFragment : BaseVPFragment<VideoListPresenterImp>(), VideoCategoriesContract.VideoCategoryView,
    VideosListContract.VideoListView {

    // Read only in initView, so it must be set before that runs to show the back button and turn
    // on the adapter's select view.
    var showBackView = false //是否显示返回view
    // Reused for every request; getData overwrites its keys each time and removes the
    // first-category key when there is no ID, so no stale filter remains.
    var params: HashMap<String, String> = hashMapOf()

    // Sent as query.begin; the value 1 tells loadVideoListSuccess to replace rows rather than
    // append them.
    private var currentPag = 1

    // Child category IDs confirmed in the popup, sent as studyCategorys; cleared whenever a
    // first-level category is clicked.
    private var childCategoryIDs = ""

    private var videoSearchAdapter: VideoSearchAdapter? = null
    private var videoCategoriesPresenter: VideoCategoriesPresenterImp? = null

    private var videoFirstCategoriesAdapter: VideoFirstCategoriesAdapter? = null
    private var videoSecondCategoriesAdapter: VideoSecondCategoriesAdapter? = null
    // Created on the first second-level click and reused; its listeners are set again on every
    // click.
    internal var popVideoSelectCategoryView: PopVideoSelectCategoryView? = null

    override fun initView() {
        super.initView()
        presenter = VideoListPresenterImp(this)

        // The list presenter and this category presenter both report back to this fragment through
        // the two view contracts it implements.
        videoCategoriesPresenter = VideoCategoriesPresenterImp(this)
        //视频列表
        context?.let {
            videoSearchAdapter = VideoSearchAdapter(it)
            rv_videos.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            rv_videos.adapter = videoSearchAdapter
            //视频分类列表
            videoFirstCategoriesAdapter = VideoFirstCategoriesAdapter(it)
            rv_first_category.layoutManager = LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            rv_first_category.adapter = videoFirstCategoriesAdapter
            //展示二级分类
            videoSecondCategoriesAdapter = VideoSecondCategoriesAdapter(it)

            // Five columns fit the four children plus the "筛选" entry that the first-level click
            // handler builds.
            rv_second_category.layoutManager = GridLayoutManager(it, 5, RecyclerView.VERTICAL, false)

            rv_second_category.adapter = videoSecondCategoriesAdapter
        }
        if (showBackView) {
            back_view.visibility = View.VISIBLE
            tv_title.visibility = View.GONE
            videoSearchAdapter?.showSelectView = true
            //返回按钮
            back_view.setOnClickListener {
                activity?.finish()
            }
        }
    }


    override fun initData() {
        super.initData()
        // Page one with a loading dialog; with no first category selected yet, the query carries
        // no studyCategoryId.
        getData(false, isShowLoading = true, isReload = false)
        videoCategoriesPresenter?.loadVideoCategory()
    }

    override fun initViewListener() {
        super.initViewListener()
        smart_refresh_layout.setEnableLoadMore(true)
        smart_refresh_layout.setEnableRefresh(true)
        smart_refresh_layout.setEnableAutoLoadMore(true)
        smart_refresh_layout.setOnLoadMoreListener {
            getData(true, isShowLoading = false, isReload = false)
        }
        network_view.setNetworkViewListener(object : INetworkViewListener {
            override fun networkErrClickRefresh() {
                // Retry passes isReload, so currentPag is not incremented: if loading page 3
                // failed, page 3 is requested again.
                getData(true, isShowLoading = true, isReload = true)
            }
        })
        smart_refresh_layout.setOnRefreshListener {
            // Pull-to-refresh resets to page one without the loading dialog.
            getData(false, isShowLoading = false, isReload = false)
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                iv_clear.visibility = if (s.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
                // Every edit, including clearing through iv_clear, reloads page one, so typing
                // sends one request per change.
                getData(false, isShowLoading = false, isReload = false)
            }

        })
        iv_clear.setOnClickListener { et_search.setText("") }
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(et_search)
                getData(isLoadMore = false, isShowLoading = true, isReload = false)
                true
            } else {
                false
            }
        }
        //视频点击事件
        videoSearchAdapter?.clickVideoItem = { videoID ->
            val bundle = Bundle()
            bundle.putString("videoID", videoID)
            startNewActivity(VideoDetailActivity::class.java, bundle)
        }
        //item点击
        videoFirstCategoriesAdapter?.itemViewClick = { itemData ->
            childCategoryIDs = ""
            if (!itemData.studyCategorySecondVos.isNullOrEmpty()) {
                // With more than four children only the first four are shown, then "筛选": seven
                // children show four plus "筛选".
                if (itemData.studyCategorySecondVos.size > 4) {
                    val categoryEntity = CategoryFirstEntity().SecondCategoryEntity()
                    categoryEntity.name = "筛选"
                    // A copy, so "筛选" is not written into the category (again on every visit).
                    val replaceList = ArrayList(itemData.studyCategorySecondVos.subList(0, 4))
                    replaceList.add(categoryEntity)
                    videoSecondCategoriesAdapter?.replaceAll(replaceList)
                } else {
                    // Four or fewer children are shown as they are, with no "筛选" entry.
                    videoSecondCategoriesAdapter?.replaceAll(itemData.studyCategorySecondVos)
                }
                rv_second_category.visibility = View.VISIBLE
            } else {
                // No children, so the grid is hidden.
                rv_second_category.visibility = View.GONE
            }
            getData(isLoadMore = false, isShowLoading = true, isReload = false)
        }
        //展示二级分类
        videoSecondCategoriesAdapter?.itemViewClick = setItemViewClick@{ itemData ->
            val activity = activity ?: return@setItemViewClick
            if (popVideoSelectCategoryView == null) {
                popVideoSelectCategoryView = PopVideoSelectCategoryView(activity)
            }
            // Confirming replaces childCategoryIDs with the popup's selection and reloads page
            // one.
            popVideoSelectCategoryView?.sureClickListener = { selectIDs ->
                videoSecondCategoriesAdapter?.notifyDataSetChanged()
                childCategoryIDs = selectIDs
                getData(isLoadMore = false, isShowLoading = true, isReload = false)
            }
            popVideoSelectCategoryView?.setOnDismissListener {
                // Dismissing clears the grid's highlighted position.
                videoSecondCategoriesAdapter?.selectPosition = -1
                videoSecondCategoriesAdapter?.notifyDataSetChanged()
            }
            // The overflow entry is recognised only by its name, the same text the first-level
            // handler gives it.
            if (itemData.name == "筛选") {
                videoFirstCategoriesAdapter?.selectItem?.let {
                    // Index 4 skips the four shown children: with 7 children the popup gets the last 3.
                    val list = (it.studyCategorySecondVos as ArrayList<CategoryFirstEntity.SecondCategoryEntity>)
                        .subList(4, it.studyCategorySecondVos.size)
                    popVideoSelectCategoryView?.setData(list, true)
                    popVideoSelectCategoryView?.show(rv_second_category)
                }
            } else {
                // A normal child opens the popup only when it has third-level children; otherwise
                // the click does nothing more here.
                if (!itemData.studyCategoryThirdVos.isNullOrEmpty()) {
                    popVideoSelectCategoryView?.setData(arrayListOf(itemData), false)
                    popVideoSelectCategoryView?.show(rv_second_category)
                }
            }
        }
    }

    /**
     * 获取数据
     *
     * @param isLoadMore  是否加载更多
     * @param isShowLoading 是否展示加载框
     * @param isReload   是否重新加载
     */
    internal fun getData(isLoadMore: Boolean, isShowLoading: Boolean, isReload: Boolean) {
        //加载更多
        if (isLoadMore) {
            // A fresh load-more moves from page 2 to 3; a retry keeps 3.
            if (!isReload)
                currentPag++
        } else {
            currentPag = 1
        }
        // A null ID, or no selection at all, drops the first-category filter.
        val firstCategoryID = videoFirstCategoriesAdapter?.selectItem?.studyCategoryId
        if (firstCategoryID != null) {
            params["query.studyCategoryId"] = firstCategoryID
        } else {
            params.remove("query.studyCategoryId")
        }
        // Sent on every request, as an empty string when nothing is chosen.
        params["studyCategorys"] = childCategoryIDs
        params["query.title"] = et_search.text.toString()
        params["query.begin"] = currentPag.toString()
        if (isShowLoading) {
            showProgressLoading("")
        }
        // Relies on initView having assigned the presenter.
        presenter!!.loadVideoList(params)
    }


    fun getSelectVideo(): VideoEntity ?{
        // The selection is kept by the adapter; null when no adapter was created.
        return videoSearchAdapter?.selectItem
    }

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_home_videos
    }

    override fun loadVideoCategorySuccess(categories: MutableList<CategoryFirstEntity>) {
        val entity = CategoryFirstEntity()
        entity.name = "全部"
        // The "全部" entry goes first, written into the list the presenter passed in.
        categories.add(0, entity)
        videoFirstCategoriesAdapter?.replaceAll(categories)
    }


    // A failure leaves the category row as it was.
    override fun loadVideoCategoryFailed(msg: String) {

    }

    override fun loadVideoListSuccess(videos: BaseListData<VideoEntity>) {
        videoSearchAdapter?.let { adapter ->
            if (currentPag == 1) {
                smart_refresh_layout.finishRefresh()
                adapter.replaceAll(videos.rows)
            } else {
                smart_refresh_layout.finishLoadMore()
                adapter.addAll(videos.rows)
            }
            // The no-data view shows when the list is empty after the update.
            network_view.setShowNoData(adapter.itemCount == 0)
        }

        // With totalPage 3 and currentPag 3 load-more is switched off; a later page-one load with
        // more pages turns it back on.
        smart_refresh_layout.setEnableLoadMore(videos.totalPage > currentPag)
    }

    override fun loadVideoListFailed(msg: String) {
        // Both are finished because either a refresh or a load-more may be running; false marks it
        // as failed.
        smart_refresh_layout.finishRefresh(false)
        smart_refresh_layout.finishLoadMore(false)
        // The error view's retry reaches getData with isReload true.
        network_view.setShowErr(true)
    }

    fun hideKeyboard(view: View) {
        // Hides the keyboard for the window that the given view belongs to.
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }


}
