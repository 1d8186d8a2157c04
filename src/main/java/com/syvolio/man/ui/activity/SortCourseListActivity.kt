/*
 * Shows a teaching plan's study processes in a list the user can drag to reorder, then saves the
 * new order. initData loads the plan by "teachingPlanID" through TeachingPlanDetailPresenterImp,
 * whose teachingPlanEntity holds the process list. Drags swap entries in that list and move rows
 * in SortCourseAdapter. The sort button joins the process ids in their current order and sends
 * them, with the plan id, through SortCoursePresenterImp. The activity implements both views, so
 * both presenters report back here, and a successful save returns RESULT_OK.
 */
package com.syvolio.man.ui.activity

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.man.R
import com.syvolio.man.contract.SortCourseContract
import com.syvolio.man.contract.TeachingPlanDetailContract
import com.syvolio.man.contract.presenter.SortCoursePresenterImp
import com.syvolio.man.contract.presenter.TeachingPlanDetailPresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.SortCourseAdapter
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.swiperecycle.touch.OnItemMoveListener
import kotlinx.android.synthetic.main.activity_sort_course_list.*
import java.util.Collections
import java.util.HashMap

class SortCourseListActivity : MBaseActivity<TeachingPlanDetailPresenterImp>(), TeachingPlanDetailContract.TeachingPlanDetailView, SortCourseContract.SortCourseView {
    /**
     * Second presenter beside the base one; created in initView and used only to save the order.
     */
    private var sortCoursePresenter: SortCoursePresenterImp? = null
    private var teachingPlanID: String? = null
    private var sortCourseAdapter: SortCourseAdapter? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_sort_course_list
    }

    override fun initView() {
        super.initView()
        setPresenter(TeachingPlanDetailPresenterImp(this))
        sortCoursePresenter = SortCoursePresenterImp(this)
        recyclerview.setLongPressDragEnabled(true)
        recyclerview.setOnItemMoveListener(onItemMoveListener)
        recyclerview.layoutManager = LinearLayoutManager(this)
        sortCourseAdapter = SortCourseAdapter(this,recyclerview)
        recyclerview.adapter = sortCourseAdapter

    }

    private val onItemMoveListener: OnItemMoveListener = object : OnItemMoveListener {
        override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
            // Returning false refuses moves between rows of different view types, so the drag
            // cannot cross them.
            if (srcHolder.itemViewType != targetHolder.itemViewType) return false
            val fromPosition = srcHolder.adapterPosition
            val toPosition = targetHolder.adapterPosition
            // 更新数据源
            presenter?.teachingPlanEntity?.studyProcessSimpleVos?.apply {
                // Only the two given entries trade places: moving from 0 to 2 swaps entries 0 and
                // 2 and leaves entry 1 where it was. If the plan is not loaded, the list is
                // skipped but the row still moves.
                Collections.swap(this,fromPosition,toPosition)
            }
            sortCourseAdapter?.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {}
    }


    override fun initData() {
        super.initData()
        getBundle()?.apply {
            // getString with a default never gives null here, so the request is made whenever a
            // bundle exists, even with an empty id.
            teachingPlanID = getString("teachingPlanID", "")
            showLoading()
            teachingPlanID?.let {
                showLoading()
                presenter?.loadTeachingPlanDetail(it)
            }
        }
    }


    override fun initViewListener() {
        super.initViewListener()
        tv_sort.setOnClickListener {
            // Before the plan has loaded, the list is null and the click does nothing.
            presenter?.teachingPlanEntity?.studyProcessSimpleVos?.apply {
                val size = this.size
                var studyMenuProcessIds = ""
                for (i in 0 until size) {
                    val studyProcessSimpleVosBean = this[i]
                    // Every id, including the last, is followed by a comma: ids A, B and C become
                    // "A,B,C,".
                    studyMenuProcessIds += studyProcessSimpleVosBean.studyMenuProcessId + ","
                }
                val params: MutableMap<String, String> = HashMap()
                // Without a plan id the map carries only studyMenuProcessIds.
                teachingPlanID?.let {id->
                    params["studyMenuId"] = id
                }
                params["studyMenuProcessIds"] = studyMenuProcessIds
                showLoading()
                sortCoursePresenter?.sortCourse(params)
            }
        }
    }

    override fun loadTeachingPlanDetailSuccess(data: TeachingPlanDetailEntity) {
        sortCourseAdapter?.replaceAll(data.studyProcessSimpleVos)
    }

    override fun loadTeachingPlanDetailFailed(msg: String) {
        ToastUtils.showButtomToast(this,msg)
    }

    override fun sortCourseSuccess() {
        // RESULT_OK tells the caller the new order was saved.
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    override fun sortCourseFailed(msg: String) {
        ToastUtils.showButtomToast(this,msg)
    }
}
