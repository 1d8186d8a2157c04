/*
 * Shows the user's self-built courses as a paged list with pull-to-refresh and load-more, opens a
 * course's detail or teaching-plan binding screen, and deletes a course after confirmation.
 * getData asks the presenter for page currentPag, and loadMyCourseSuccess either replaces or
 * appends rows depending on whether that page is 1. Deletion runs from the row's more button,
 * which stores deletePosition, through the pop and the confirm dialog, to the delete presenter,
 * whose success callback removes the stored row. To restart at page 1, callers reset currentPag to
 * 0 before calling getData(false).
 */
package com.syvolio.man.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.CourseInfoKey
import com.syvolio.man.contract.DeleteSelfBuildCourseContract
import com.syvolio.man.contract.MyCourseContract
import com.syvolio.man.contract.presenter.DeleteSelfBuildCoursePresenterImp
import com.syvolio.man.contract.presenter.MyCoursePresenterImp
import com.syvolio.man.dao.UserInfoDaoManager
import com.syvolio.man.dialog.CommonDialog
import com.syvolio.man.dialog.popview.PopMyCourseImgActionView
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.activity.CourseCorrelationTeachingPlanActivity
import com.syvolio.man.ui.activity.MyCourseDetailActivity
import com.syvolio.man.ui.adapter.MyCourseParentAdapter
import kotlinx.android.synthetic.main.fragment_my_self_build_course.*

class MySelfBuildCourseFragment : BaseVPFragment<MyCoursePresenterImp>(), MyCourseContract.MyCourseView, DeleteSelfBuildCourseContract.DeleteSelfBuildCourseView {
    override fun getPageLayoutID(): Int {
        return R.layout.fragment_my_self_build_course
    }

    // Last page requested, where 0 means none yet. getData(false) increments it before requesting,
    // so the first request is for page 1.
    var currentPag = 0

    private var selfBuildCourseAdapter: MyCourseParentAdapter? = null

    override fun initView() {
        super.initView()
        if (activity != null) {
            selfBuildCourseAdapter = MyCourseParentAdapter(requireActivity())
            rv_self_course.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            rv_self_course.adapter = selfBuildCourseAdapter
        }
        // Both presenters are assigned here. getData calls the presenter through a safe call, so a
        // request made while it is still null does nothing.
        presenter = MyCoursePresenterImp(this)
        deleteSelfBuildCoursePresenter = DeleteSelfBuildCoursePresenterImp(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the empty-state text follows any change in membership status.
        checkUserInfo()
    }

    override fun initViewListener() {
        super.initViewListener()
        smart_refresh_layout.setEnableLoadMore(true)
        smart_refresh_layout.setEnableRefresh(true)
        smart_refresh_layout.setEnableAutoLoadMore(true)
        smart_refresh_layout.setOnLoadMoreListener {
            // Load-more advances to the next page.
            getData(false)
        }
        smart_refresh_layout.setOnRefreshListener {
            // Resetting to 0 makes getData(false) request page 1, which loadMyCourseSuccess treats
            // as a replacement of the list.
            currentPag = 0
            getData(false)
        }
        // The listeners are registered only if initView created the adapter.
        selfBuildCourseAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
                selfBuildCourseAdapter?.getItem(position)?.let {
                    val bundle = Bundle()
                    bundle.putString("courseID", it.studyProcessId)
                    startNewActivity(MyCourseDetailActivity::class.java, bundle)
                }
            }
        })
        selfBuildCourseAdapter?.moreClickListener = object : MyCourseParentAdapter.MoreClickListener {
            override fun addToTeachingPlan(courseID: String) {
                toBindingTeachingPlan(courseID)
            }

            override fun showSelectPop(position: Int, courseID: String, view: View) {
                // Stored so that deleteSelfBuildCourseSuccess knows which row to remove.
                deletePosition = position
                mShowSelectPop(courseID, view)
            }
        }
        network_view.setNetworkViewListener(object : INetworkViewListener {
            override fun networkErrClickRefresh() {
                // Retry passes true, so the same page is requested again without advancing.
                getData(true)
            }
        })
    }

    override fun initData() {
        super.initData()
        showProgressLoading("")
        getData(false)
    }

    // With isReload false, currentPag 2 becomes 3 and page 3 is requested. With true, currentPag
    // is kept, so the failed page is fetched again with the progress indicator shown.
    private fun getData(isReload: Boolean) {
        if (!isReload) {
            currentPag++
        } else {
            showProgressLoading("")
        }
        presenter?.loadMyCourse("/study-process!searchByCustomize", currentPag)
    }

    // A memberStatus of 1 gets the create-course prompt and any other value gets the
    // join-membership prompt. With no context or no stored user, the empty view is left unchanged.
    private fun checkUserInfo() {
        context?.let { ctx ->
            UserInfoDaoManager.getUserInfo(ctx)?.let { userBean ->
                if (userBean.memberStatus == 1) {
                    network_view.setTitle("您还没有创建课程\n马上去新建属于自己的课程吧")
                    network_view.setIcon(R.mipmap.icon_edit_course)
                } else {
                    network_view.setTitle("您还不是会员\n加入会员立即创建属于自己的课程吧")
                    network_view.setIcon(R.mipmap.icon_my_course)
                }
            }
        }
    }

    private fun toBindingTeachingPlan(courseID: String) {
        val bundle = Bundle()
        bundle.putString("courseID", courseID)
        // This request code is what onActivityResult checks to reload the list.
        startNewActivityForResult(CourseCorrelationTeachingPlanActivity::class.java, bundle, CourseInfoKey.bindingTeachingPlan)
    }

    private var popMyCourseActionView: PopMyCourseImgActionView? = null
    // The pop is created once, so its actions read the course of the latest tap
    private var popCourseID = ""
    private fun mShowSelectPop(courseID: String, view: View) {
        activity?.let {
            popCourseID = courseID
            if (popMyCourseActionView == null) {
                // Action 0 dismisses the pop before opening the delete dialog, action 1 opens the
                // binding screen, and any other value does nothing.
                popMyCourseActionView = PopMyCourseImgActionView(it, R.mipmap.icon_edit_self_course) { action ->
                    when (action) {
                        0 -> {
                            popMyCourseActionView?.dismiss()
                            showDeleteStepDialog(popCourseID)
                        }
                        1 -> {
                            toBindingTeachingPlan(popCourseID)
                            popMyCourseActionView?.dismiss()
                        }
                    }
                }
            }
            popMyCourseActionView?.showAsDropDown(view)
        }
    }

    private var commonDialog: CommonDialog? = null
    // The dialog is reused, but its listener is set again on every call, so the positive button
    // deletes the stepID from the latest call.
    private fun showDeleteStepDialog(stepID: String) {
        activity?.let {
            if (commonDialog == null) {
                commonDialog = CommonDialog(it)
            }
            commonDialog?.apply {
                setTitle("删除课程")
                setContent("课程删除后，无法恢复")
                setCancelText("再想想")
                setSureText("确定删除")
                setDialogClickListener(object : IDialogClickCallback {
                    override fun onPositive(msg: String) {
                        showProgressLoading("")
                        deleteSelfBuildCoursePresenter?.deleteSelfBuildCourse(stepID)
                    }

                    override fun onNegative(msg: String) {

                    }
                })
            }?.show()
        }
    }

    // -1 means no row is selected.
    var deletePosition = -1

    // Only a RESULT_OK from the binding screen reloads the list from page 1. Any other request
    // code or result is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CourseInfoKey.bindingTeachingPlan -> {
                    currentPag = 0
                    showProgressLoading("")
                    getData(false)
                }
            }
        }
    }

    private var deleteSelfBuildCoursePresenter: DeleteSelfBuildCoursePresenterImp? = null

    override fun deleteSelfBuildCourseSuccess() {
        selfBuildCourseAdapter?.let {
            // The bounds check skips the removal if the list has since shrunk, for example
            // deletePosition 4 with only 3 items.
            if (deletePosition != -1 && deletePosition < it.itemCount) {
                it.removeItem(deletePosition)
            }
        }
    }

    override fun deleteSelfBuildCourseFailed(msg: String) {

    }

    // Page 1 replaces the rows and ends the refresh, while any later page appends and ends the
    // load-more. With totalPage 3, load-more stays enabled after page 2 and is turned off after
    // page 3.
    override fun loadMyCourseSuccess(courses: BaseListData<CourseEntity>) {
        selfBuildCourseAdapter?.let {
            if (currentPag == 1) {
                smart_refresh_layout.finishRefresh()
                it.replaceAll(courses.rows)
            } else {
                smart_refresh_layout.finishLoadMore()
                it.addAll(courses.rows)
            }
            // The no-data view appears only when the adapter holds no rows after the update.
            network_view.setShowNoData(it.itemCount == 0)
        }
        smart_refresh_layout.setEnableLoadMore(courses.totalPage > currentPag)
    }

    override fun loadMyCourseFailed(msg: String) {
        // Both indicators are finished as failed because the failed request may have come from
        // either refresh or load-more.
        smart_refresh_layout.finishRefresh(false)
        smart_refresh_layout.finishLoadMore(false)
        network_view.setShowErr(true)
    }
}
