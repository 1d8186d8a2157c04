/*
 * Shows the signed-in user's platform courses in a paged list with pull-to-refresh and load-more,
 * loaded through MyCoursePresenterImp and drawn by MyCourseParentAdapter. The field currentPag is
 * the only paging state. Each request advances it first, except an error-view retry, which resends
 * the same page. The success callback uses it to choose between replacing and appending rows.
 * Refresh and an OK result from the teaching-plan binding screen both reset it to 0, so the next
 * request asks for page 1. Tapping an item opens the course detail screen, and the adapter's
 * add-to-plan action opens the binding screen for a result.
 */
package com.syvolio.man.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.CourseInfoKey
import com.syvolio.man.contract.MyCourseContract
import com.syvolio.man.contract.presenter.MyCoursePresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.activity.CourseCorrelationTeachingPlanActivity
import com.syvolio.man.ui.activity.MyCourseDetailActivity
import com.syvolio.man.ui.adapter.MyCourseParentAdapter
import com.syvolio.man.widget.MNetworkView

/**
 * 我的平台课程
 */
class MyPlatformCourseFragment : BaseVPFragment<MyCoursePresenterImp>(), MyCourseContract.MyCourseView {

    /**
     * Null until initView runs with an attached activity. Every later use goes through ?., so a
     * missing adapter silently skips list updates and click wiring.
     */
    private var selfBuildCourseAdapter : MyCourseParentAdapter? = null
    /**
     * The last page number requested. It starts at 0 so that the first increment asks for page 1,
     * and the success callback reads it to tell a first page from a later one.
     */
    var currentPag = 0
    override fun getPageLayoutID(): Int {
        return R.layout.fragment_my_self_build_course
    }

    override fun initView() {
        super.initView()

        // With no activity, the list gets no layout manager or adapter, and the listeners set on
        // the adapter later are skipped.
        activity?.let {

            selfBuildCourseAdapter = MyCourseParentAdapter(it)
            selfBuildCourseAdapter?.isSelfBuild = false
            requireView().findViewById<RecyclerView>(R.id.rv_self_course).layoutManager = LinearLayoutManager(it,RecyclerView.VERTICAL,false)
            requireView().findViewById<RecyclerView>(R.id.rv_self_course).adapter = selfBuildCourseAdapter
        }

        // getData reaches the presenter through ?., so no request is sent before this assignment.
        presenter = MyCoursePresenterImp(this)
        requireView().findViewById<MNetworkView>(R.id.network_view).setTitle("您还没有购买课程")
        requireView().findViewById<MNetworkView>(R.id.network_view).setIcon(R.mipmap.icon_edit_course)

    }

    override fun initViewListener() {
        super.initViewListener()

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnLoadMoreListener {
            getData(false)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            // Reset to 0 because getData increments before sending. The refresh therefore asks for
            // page 1, and the success callback replaces the list instead of appending.
            currentPag = 0
            getData(false)
        }
        selfBuildCourseAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
                // getItem may yield null, in which case the tap is ignored.
                var courseEntity = selfBuildCourseAdapter?.getItem(position) ?: return
                // 跳转到课程详情
                val bundle = Bundle()
                // The detail screen receives the entry's studyProcessId under the key "courseID".
                bundle.putString("courseID",courseEntity.studyProcessId)
                startNewActivity(MyCourseDetailActivity::class.java,bundle)
            }
        })

        selfBuildCourseAdapter?.moreClickListener = object : MyCourseParentAdapter.MoreClickListener{
            override fun showSelectPop(position: Int,courseID : String , view: View) {

            }

            override fun addToTeachingPlan(courseID: String) {
                toBindingTeachingPlan(courseID)
            }
        }
        requireView().findViewById<MNetworkView>(R.id.network_view).setNetworkViewListener(object : INetworkViewListener {
            override fun networkErrClickRefresh() {
                // Retry passes true so the page number is not advanced. For example, if page 1
                // failed, currentPag is still 1 and page 1 is asked for again with the loading
                // indicator shown.
                getData(true)
            }
        })
    }


    override fun initData() {
        super.initData()

        showProgressLoading("")
        getData(false)
    }

    /**
     * false advances to the next page; true resends currentPag unchanged and shows the loading
     * indicator. Example: after page 2 loads, false asks for page 3 and true asks for page 2
     * again.
     */
    private fun getData(isReload : Boolean){

        if(!isReload){
            currentPag++
        }else{
            showProgressLoading("")
        }
        presenter?.loadMyCourse("/study-process!searchByOrder", currentPag)
    }

    /**
     * 绑定教案
     */
    private fun toBindingTeachingPlan(courseID: String){
        val bundle = Bundle()
        bundle.putString("courseID",courseID)
        startNewActivityForResult(CourseCorrelationTeachingPlanActivity::class.java,bundle,CourseInfoKey.bindingTeachingPlan)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                // Only an OK result for the binding request reloads. The list restarts from page 1
                // and its rows are replaced.
                CourseInfoKey.bindingTeachingPlan ->{
                    currentPag = 0
                    showProgressLoading("")
                    getData(false)
                }
            }
        }
    }


    /**
     * 网络请求成功，获取到我的课程
     */
    override fun loadMyCourseSuccess(courses: BaseListData<CourseEntity>) {

            selfBuildCourseAdapter?.let {
                // currentPag is 1 after the initial load, a refresh, or the reset on a bind
                // result. In that case the refresh animation ends and all rows are replaced; any
                // later page ends the load-more animation and is appended.
                if(currentPag == 1){
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                    it.replaceAll(courses.rows)
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                    it.addAll(courses.rows)
                }
                // The empty state is judged on the merged list, so an empty later page does not
                // show it while earlier rows remain.
                requireView().findViewById<MNetworkView>(R.id.network_view).setShowNoData(it.itemCount == 0)
            }

        // Load-more stays on only while pages remain. With totalPage 3, after page 3 loads, 3 > 3
        // is false and load-more is turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(courses.totalPage > currentPag)

    }

    /**
     * Both animations are finished as failed because the callback does not record whether a
     * refresh or a load-more was running. currentPag is left as is, so the error view's retry asks
     * for the page that failed.
     */
    override fun loadMyCourseFailed(msg: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore(false)
        requireView().findViewById<MNetworkView>(R.id.network_view).setShowErr(true)
    }


}
