/*
 * Shows the current user's self-built teaching plans as a paged, pull-to-refresh list, and lets
 * each plan be opened, bound to a course or deleted. A list presenter fetches pages, and the
 * results arrive in loadTeachingPlanSuccess or loadTeachingPlanFailed; currentPag holds the number
 * of the last page asked for. A second presenter handles deletion and reports back through
 * deleteSelfTeachingPlanSuccess. The adapter's more button opens a reused popup. One choice leads
 * to SelectCourseActivity, whose OK result reloads the list from page 1; the other opens a confirm
 * dialog that starts the delete. Listeners are attached to the adapter built in initView, so that
 * adapter has to exist when initViewListener runs.
 */
package com.syvolio.man.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.CourseInfoKey
import com.syvolio.man.contract.DeleteSelfTeachingPlanContract
import com.syvolio.man.contract.MyTeachingPlanListContract
import com.syvolio.man.contract.presenter.DeleteSelfTeachingPlanPresenterImp
import com.syvolio.man.contract.presenter.MyTeachingPlanListPresenterImp
import com.syvolio.man.dao.UserInfoDaoManager
import com.syvolio.man.dialog.CommonDialog
import com.syvolio.man.dialog.popview.PopMyCourseImgActionView
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.minterface.INetworkViewListener
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.activity.MyTeachingPlanDetailActivity
import com.syvolio.man.ui.activity.SelectCourseActivity
import com.syvolio.man.ui.adapter.MyTeachingPlanAdapter
import kotlinx.android.synthetic.main.fragment_my_self_build_course.*

/**
 * 我自建的课程列表
 */
class MySelfTeachingPlanFragment : BaseVPFragment<MyTeachingPlanListPresenterImp>(),
        MyTeachingPlanListContract.MyTeachingPlanListView,
        DeleteSelfTeachingPlanContract.DeleteSelfTeachingPlanView {

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_my_self_build_course
    }

    private var popMyCourseActionView: PopMyCourseImgActionView? = null

    //弹窗当前操作的教案
    private var selectedTeachingPlanID: String = ""

    // Last page number requested. It starts at 0 so the first increment asks for page 1. A value
    // of 1 in the success callback means the list is replaced rather than appended to.
    var currentPag: Int = 0

    private var myTeachingPlanAdapter: MyTeachingPlanAdapter? = null

    private var deleteSelfTeachingPlanPresenter: DeleteSelfTeachingPlanPresenterImp? = null

    private var commonDialog: CommonDialog? = null

    // Adapter position of the plan whose popup was last opened; it is removed from the list when
    // the delete succeeds. -1 means no plan has been chosen yet.
    var deletePosition = -1

    override fun initView() {
        super.initView()
        activity?.let {
            myTeachingPlanAdapter = MyTeachingPlanAdapter(it)
            myTeachingPlanAdapter?.isSelfBuild = true
            // The adapter and layout manager are set only when the fragment has an activity.
            // Otherwise myTeachingPlanAdapter stays null and the later safe calls on it do
            // nothing.
            rv_self_course.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            rv_self_course.adapter = myTeachingPlanAdapter
        }
        presenter = MyTeachingPlanListPresenterImp(this)

        deleteSelfTeachingPlanPresenter = DeleteSelfTeachingPlanPresenterImp(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        smart_refresh_layout.setEnableLoadMore(true)
        smart_refresh_layout.setEnableRefresh(true)
        smart_refresh_layout.setEnableAutoLoadMore(true)
        // Load-more passes false so the page number advances; for example, after page 2 has
        // loaded, the next request asks for page 3.
        smart_refresh_layout.setOnLoadMoreListener {
            getData(false)
        }
        smart_refresh_layout.setOnRefreshListener {
            // Resetting to 0 makes getData ask for page 1, which the success callback then uses to
            // replace the whole list.
            currentPag = 0
            getData(false)
        }
        myTeachingPlanAdapter?.setItemClickListener (object : IItemClickListener{
            override fun onItemClick(position: Int) {
                val entity = myTeachingPlanAdapter?.getItem(position)
                entity?.let {
                    val bundle = Bundle()
                    bundle.putString("teachingPlanID", entity.getStudyMenuId())
                    startNewActivity(MyTeachingPlanDetailActivity::class.java, bundle)
                }
            }
        })
        // showSelectPop reports the adapter position and plan ID of the tapped more button, while
        // addCourse goes straight to course binding without the popup.
        myTeachingPlanAdapter?.moreClickListener = object : MyTeachingPlanAdapter.MoreClickListener{
            override fun showSelectPop(position: Int, teachingPlanID: String, view: View) {
                //记录删除的位置
                deletePosition = position
                mShowSelectPop(teachingPlanID, view)
            }

            override fun addCourse(teachingPlanID: String) {
                toBindingCourse(teachingPlanID)
            }
        }
        network_view.setNetworkViewListener(object : INetworkViewListener {
            // Passes true so the page number is not advanced. The page that failed is asked for
            // again, since the failure callback leaves currentPag unchanged.
            override fun networkErrClickRefresh() {
                getData(true)
            }
        })
    }

    override fun initData() {
        super.initData()
        showProgressLoading("")
        getData(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the empty-state text and icon follow the user's current member
        // status. If no stored user info is found, the empty state is left as it was.
        checkUserInfo()
    }

    private fun checkUserInfo() {
        context?.let { mContext ->
            UserInfoDaoManager.getUserInfo(mContext)?.let { userInfoBean ->
                if (userInfoBean.getMemberStatus() == 1) {
                    // Member status 1 gets a prompt to create a first plan; any other status gets
                    // a prompt to become a member.
                    network_view.setTitle("您还没有创建教案\n马上去新建属于自己的教案吧")
                    network_view.setIcon(R.mipmap.icon_edit_course)
                } else {
                    network_view.setTitle("您还不是会员\n加入会员立即创建属于自己的教案吧")
                    network_view.setIcon(R.mipmap.icon_my_course)
                }
            }
        }
    }

    // With isReload false the page number advances before the request. With true the same page is
    // requested again behind a loading indicator. The request ends in this fragment's success or
    // failure callback.
    private fun getData(isReload: Boolean) {
        if (!isReload) {
            currentPag += 1
        } else {
            showProgressLoading("")
        }
        presenter?.loadTeachingPlan("/study-menu!searchByCustomize", currentPag)
    }

    //绑定课程
    private fun toBindingCourse(teachingPlanID: String){
        val bundle = Bundle()
        bundle.putString("teachingPlanID", teachingPlanID)
        // Opens course selection for the given plan. onActivityResult matches this request code
        // and reloads the list when the selection ends with RESULT_OK.
        startNewActivityForResult(SelectCourseActivity::class.java, bundle, CourseInfoKey.bindingTeachingPlan)
    }

    private fun mShowSelectPop(teachingPlanID: String, view: View) {
        activity?.let {
            // The popup is built once, and its click lambda reads this field rather than its own
            // parameter. Storing the ID here each time is what makes the reused popup act on the
            // newly chosen plan.
            selectedTeachingPlanID = teachingPlanID
            if (null == popMyCourseActionView) {
                popMyCourseActionView = PopMyCourseImgActionView(
                        it, R.mipmap.icon_edit_teaching_plan
                ) {
                    // Choice 0 binds a course; choice 1 closes the popup first and then asks for
                    // delete confirmation.
                    when (it) {
                        0 -> {
                            toBindingCourse(selectedTeachingPlanID)
                            popMyCourseActionView?.dismiss()
                        }
                        1 -> {
                            popMyCourseActionView?.dismiss()
                            showDeleteDialog(selectedTeachingPlanID)
                        }
                    }
                }
            }
            popMyCourseActionView?.showAsDropDown(view)
        }
    }

    private fun showDeleteDialog(teachingPlanID: String) {
        activity?.let {
            if (null == commonDialog) {
                commonDialog = CommonDialog(it)
            }
            commonDialog?.let { commonDialog ->
                commonDialog.setTitle("删除教案")
                commonDialog.setContent("教案删除后，无法恢复")
                commonDialog.setCancelText("再想想")
                commonDialog.setSureText("确定删除")
                // A new listener is set on each call, replacing the one for the previously shown
                // plan. So confirming deletes the plan ID passed this time, even though the dialog
                // object is reused.
                commonDialog.setDialogClickListener(object : IDialogClickCallback {
                    override fun onPositive(msg: String?) {
                        showProgressLoading("")
                        deleteSelfTeachingPlanPresenter?.deleteSelfTeachingPlan(teachingPlanID)
                    }

                    override fun onNegative(msg: String?) {

                    }
                })
                commonDialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful course binding triggers a reload. It restarts at page 1 so the list is
        // replaced with fresh data.
        if (resultCode == Activity.RESULT_OK && requestCode == CourseInfoKey.bindingTeachingPlan) {
            currentPag = 0
            showProgressLoading("")
            getData(false)
        }
    }

    override fun loadTeachingPlanSuccess(teachingPlans: BaseListData<TeachingPlanDetailEntity>) {
        myTeachingPlanAdapter?.let {
            // A currentPag of 1 means a first load or a refresh: the list is replaced and the
            // refresh spinner stopped. Any higher page is appended and the load-more spinner
            // stopped.
            if (currentPag == 1) {
                smart_refresh_layout.finishRefresh()
                it.replaceAll(teachingPlans.getRows())
            } else {
                smart_refresh_layout.finishLoadMore()
                it.addAll(teachingPlans.getRows())
            }
            network_view.setShowNoData(it.getItemCount() == 0)
        }
        // Load-more stays on while pages remain. For example, totalPage 3 with currentPag 2 keeps
        // it enabled, while currentPag 3 turns it off.
        smart_refresh_layout.setEnableLoadMore(teachingPlans.getTotalPage() > currentPag)
    }

    override fun loadTeachingPlanFailed(msg: String) {
        smart_refresh_layout.finishRefresh(false)
        smart_refresh_layout.finishLoadMore(false)
        // currentPag is not rolled back here. The error view's retry calls getData(true), which
        // asks for the same page again.
        network_view.setShowErr(true)
    }

    override fun deleteSelfTeachingPlanSuccess() {
        myTeachingPlanAdapter?.let {
            // The bounds check skips removal when no position was recorded or the list has since
            // shrunk, for example after a refresh returned fewer rows.
            if (deletePosition != -1 && deletePosition < it.getItemCount()){
                it.removeItem(deletePosition)
            }
        }
    }

    override fun deleteSelfTeachingPlanFailed(msg: String) {

    }
}
