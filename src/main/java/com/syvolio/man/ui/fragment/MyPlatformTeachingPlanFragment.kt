/*
 * Shows the user's platform teaching plans in a paged list with pull-to-refresh and load-more,
 * loaded through MyTeachingPlanListPresenterImp and drawn by MyTeachingPlanAdapter in the same
 * layout as the course fragment. currentPag holds the paging state. Each request advances it
 * unless it is an error-view retry, and the success callback replaces the rows when it is 1 and
 * appends them otherwise. Refresh and an OK result from the course-selection screen reset it to 0,
 * so the next request fetches page 1. Tapping an item opens the plan's detail screen, and the
 * adapter's add-course action starts course selection for a result.
 */
package com.syvolio.man.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.CourseInfoKey
import com.syvolio.man.contract.MyTeachingPlanListContract
import com.syvolio.man.contract.presenter.MyTeachingPlanListPresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.activity.MyTeachingPlanDetailActivity
import com.syvolio.man.ui.activity.SelectCourseActivity
import com.syvolio.man.ui.adapter.MyTeachingPlanAdapter
import com.syvolio.man.widget.MNetworkView

/**
 * 我的平台教案
 */
class MyPlatformTeachingPlanFragment : BaseVPFragment<MyTeachingPlanListPresenterImp>() , MyTeachingPlanListContract.MyTeachingPlanListView {

    /**
     * Created only when an activity is attached. The listeners and the success callback reach it
     * through ?., so they do nothing to the list while it is null.
     */
    private var myTeachingPlanAdapter : MyTeachingPlanAdapter? = null
    override fun getPageLayoutID(): Int {
        // Reuses the course fragment's layout, so the ids rv_self_course, network_view and
        // smart_refresh_layout below refer to that layout's views.
        return R.layout.fragment_my_self_build_course
    }
    /**
     * The page most recently requested. It is 0 before the first request, so the first getData
     * asks for page 1.
     */
    var currentPag = 0
    override fun initView() {
        super.initView()
        activity?.let {

            myTeachingPlanAdapter = MyTeachingPlanAdapter(it)
            myTeachingPlanAdapter?.isSelfBuild = false
            requireView().findViewById<RecyclerView>(R.id.rv_self_course).layoutManager = LinearLayoutManager(it,RecyclerView.VERTICAL,false)
            requireView().findViewById<RecyclerView>(R.id.rv_self_course).adapter = myTeachingPlanAdapter
        }

        // getData reaches the presenter through ?., so nothing is sent until this assignment has
        // run.
        presenter = MyTeachingPlanListPresenterImp(this)

        // Only the empty-state text and icon are set here; the success callback decides whether
        // the empty state is shown.
        requireView().findViewById<MNetworkView>(R.id.network_view).setTitle("您还没有购买教案")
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
            // Zeroing first means getData's increment lands on 1, which the success callback
            // treats as a fresh first page.
            currentPag = 0
            getData(false)
        }
        myTeachingPlanAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
                // A null item ends the tap without opening anything.
                var teachingPlan = myTeachingPlanAdapter?.getItem(position) ?: return
                // 跳转到教案详情
                val bundle = Bundle()
                // The detail screen gets the plan's studyMenuId under the key "teachingPlanID".
                bundle.putString("teachingPlanID",teachingPlan.studyMenuId)
                startNewActivity(MyTeachingPlanDetailActivity::class.java,bundle)
            }
        })

        myTeachingPlanAdapter?.moreClickListener = object : MyTeachingPlanAdapter.MoreClickListener{
            override fun showSelectPop(position: Int,teachingPlanID : String , view: View) {

            }

            override fun addCourse(teachingPlanID: String) {
                toBindingCourse(teachingPlanID)
            }
        }
        requireView().findViewById<MNetworkView>(R.id.network_view).setNetworkViewListener(object : INetworkViewListener {
            override fun networkErrClickRefresh() {
                // true keeps currentPag unchanged and shows the loading indicator before
                // resending.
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
     * Example: with currentPag 2, getData(false) requests page 3 and getData(true) requests page 2
     * again.
     */
    private fun getData(isReload : Boolean){

        if(!isReload){
            currentPag++
        }else{
            showProgressLoading("")
        }
        presenter?.loadTeachingPlan("/study-menu!searchByOrder", currentPag)
    }
    /**
     * 绑定课程
     */
    private fun toBindingCourse(teachingPlanID: String){
        val bundle = Bundle()
        bundle.putString("teachingPlanID",teachingPlanID)
        // Uses the same request code as the course fragment's binding screen; onActivityResult
        // below reloads on an OK result for it.
        startNewActivityForResult(SelectCourseActivity::class.java,bundle,CourseInfoKey.bindingTeachingPlan)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                // Reloads from page 1: currentPag becomes 0, then getData makes it 1, so the rows
                // are replaced rather than appended.
                CourseInfoKey.bindingTeachingPlan ->{
                    currentPag = 0
                    showProgressLoading("")
                    getData(false)
                }
            }
        }
    }

    override fun loadTeachingPlanSuccess(teachingPlans: BaseListData<TeachingPlanDetailEntity>) {

        myTeachingPlanAdapter?.let {
            // Page 1 ends the refresh animation and replaces all rows; any later page ends the
            // load-more animation and is appended.
            if(currentPag == 1){
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                it.replaceAll(teachingPlans.rows)
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                it.addAll(teachingPlans.rows)
            }
            // Checked after merging, so the empty state shows only when no rows remain at all.
            requireView().findViewById<MNetworkView>(R.id.network_view).setShowNoData(it.itemCount == 0)
        }
        // Example: totalPage 4 and currentPag 4 give false, which turns load-more off. A later
        // reply with totalPage above currentPag turns it back on.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(teachingPlans.totalPage > currentPag)

    }
    /**
     * Both animations are finished as failed because the callback does not know which one was
     * running, and the error view is shown.
     */
    override fun loadTeachingPlanFailed(msg: String) {
        // The error view's retry asks for the same page again.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore(false)
        requireView().findViewById<MNetworkView>(R.id.network_view).setShowErr(true)
    }

}
