/*
 * Lists the user's own teaching plans page by page and binds the selected plan to a course.
 * initView creates the list presenter, a separate binding presenter and the adapter. initData
 * reads the course id from the bundle and loads the first page. Every load goes through getData,
 * which bumps currentPag before asking the presenter, so the success and failure callbacks read
 * currentPag as the page just requested. The confirm button sends the adapter's selected plan and
 * the course id to the binding presenter, and a successful binding sets RESULT_OK.
 */
package com.syvolio.man.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.R
import com.syvolio.man.contract.MyTeachingPlanListContract
import com.syvolio.man.contract.TeachingPlanBindingCourseContract
import com.syvolio.man.contract.presenter.MyTeachingPlanListPresenterImp
import com.syvolio.man.contract.presenter.TeachingPlanBindingCoursePresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.SelectTeachingPlanAdapter
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_course_correlation_teaching_plan.*

/**
 * Description: 添加教案
 */
class CourseCorrelationTeachingPlanActivity : MBaseActivity<MyTeachingPlanListPresenterImp>(), MyTeachingPlanListContract.MyTeachingPlanListView, TeachingPlanBindingCourseContract.TeachingPlanBindingCourseView {


    // Number of the page last requested: 0 means none yet, and pages start at 1 because getData
    // increments before requesting. The callbacks treat 1 as a refresh and anything higher as
    // load-more.
    var currentPag = 0
    var selectTeachingPlanAdapter: SelectTeachingPlanAdapter? = null
    // Course id from the starting bundle, sent as studyProcessIds; when it is absent that key is
    // left out of the binding params.
    var courseID: String? = null
    // Used only for binding; the inherited presenter field loads the list.
    var bindingCoursePresenter: TeachingPlanBindingCoursePresenterImp? = null


    override fun getPageLayoutID(): Int {
        return R.layout.activity_course_correlation_teaching_plan
    }

    override fun initView() {
        super.initView()
        // Both presenters must exist before initData calls getData, which skips the request if
        // presenter is still null.
        presenter = MyTeachingPlanListPresenterImp(this)
        bindingCoursePresenter = TeachingPlanBindingCoursePresenterImp(this)
        selectTeachingPlanAdapter = SelectTeachingPlanAdapter(this)
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.adapter = selectTeachingPlanAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        smart_refresh_layout.setEnableLoadMore(true)
        smart_refresh_layout.setEnableRefresh(true)
        smart_refresh_layout.setEnableAutoLoadMore(true)
        smart_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }
        })
        smart_refresh_layout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to 0 makes getData request page 1, so the response takes the replace
                // branch. Example: after pages 1 to 3 have loaded, currentPag 3 becomes 0, page 1
                // is requested, and the list is replaced.
                currentPag = 0
                getData()
            }
        })
        tv_create_new_teaching_plan.setOnClickListener { startNewActivity(CreateNewTeachingPlanActivity::class.java) }
        tv_sure_to_add.setOnClickListener {
            // Confirming needs a selected plan; its studyMenuId identifies the plan being bound.
            if (selectTeachingPlanAdapter != null && selectTeachingPlanAdapter!!.selectItemTeachingPlan != null) {
                val params = HashMap<String, String>()
                params["studyMenuId"] = selectTeachingPlanAdapter!!.selectItemTeachingPlan!!.studyMenuId
                if (courseID != null) {
                    params["studyProcessIds"] = courseID!!
                }
                showLoading()
                if (bindingCoursePresenter != null) {
                    bindingCoursePresenter!!.teachingPlanBindingCourse(params)
                    // Returning here skips the toast below, which is reached only when no plan is
                    // selected.
                    return@setOnClickListener
                }
            }
            ToastUtils.showButtomToast(this@CourseCorrelationTeachingPlanActivity, "请选择教案")
        }
    }

    override fun initData() {
        super.initData()
        if (bundle != null) {
            courseID = bundle!!.getString("courseID")
        }
        // currentPag goes from 0 to 1, so the first response takes the refresh branch.
        showLoading()
        getData()
    }

    private fun getData() {
        currentPag++
        presenter?.loadTeachingPlan("/study-menu!searchMineList", currentPag)
    }

    override fun teachingPlanBindingCourseSuccess() {
        ToastUtils.showButtomToast(this,"添加成功")
        // RESULT_OK tells a caller that started this screen for a result that the binding
        // happened; this method does not close the screen.
        setResult(RESULT_OK)
    }

    override fun teachingPlanBindingCourseFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun loadTeachingPlanSuccess(teachingPlans: BaseListData<TeachingPlanDetailEntity>) {
        // Page 1 replaces the adapter's rows, and every later page appends to them.
        if (currentPag == 1) {
            smart_refresh_layout.finishRefresh()
            selectTeachingPlanAdapter?.replaceAll(teachingPlans.rows)
        } else {
            smart_refresh_layout.finishLoadMore()
            selectTeachingPlanAdapter?.addAll(teachingPlans.rows)
        }
        // Example with totalPage 3: after page 2, 3 > 2 keeps load-more on; after page 3 it is
        // switched off.
        if (teachingPlans.totalPage > currentPag) {
            smart_refresh_layout.setEnableLoadMore(true)
        } else {
            smart_refresh_layout.setEnableLoadMore(false)
        }
    }

    override fun loadTeachingPlanFailed(msg: String) {
        // The failed page is asked for again by the next refresh or load-more.
        if (currentPag == 1) smart_refresh_layout.finishRefresh(false) else smart_refresh_layout.finishLoadMore(false)
        // Undoing getData's increment makes currentPag name the last page that loaded again.
        // Example: if page 3 fails, currentPag drops back to 2 and the next load-more asks for 3.
        currentPag--
    }

}
