/*
 * Lists the user's courses page by page and lets one be chosen. MyCoursePresenterImp feeds the
 * rows through loadMyCourseSuccess, while a second presenter binds the choice to the teaching plan
 * read from the bundle. Paging state lives in currentPag, which is reset by pull-to-refresh and
 * bumped by each request.
 */
package com.syvolio.man.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.contract.MyCourseContract
import com.syvolio.man.contract.TeachingPlanBindingCourseContract
import com.syvolio.man.contract.presenter.MyCoursePresenterImp
import com.syvolio.man.contract.presenter.TeachingPlanBindingCoursePresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.SelectCourseAdapter
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_select_course.*

/**
 * 选择课程: binds the chosen course to "teachingPlanID", or with "needSave"=false returns it as "courseObj".
 */
class SelectCourseActivity : MBaseActivity<MyCoursePresenterImp>(), MyCourseContract.MyCourseView, TeachingPlanBindingCourseContract.TeachingPlanBindingCourseView {

    // Holds the last page number requested, 0 before any. getData increments it first, so the
    // first request asks for page 1.
    var currentPag = 0
    var selectCourseAdapter: SelectCourseAdapter? = null
    var teachingPlanID: String? = null
    // Defaults to true, so a confirm binds the course on the server unless the caller passes
    // needSave=false.
    var needSave = true
    var bindingCoursePresenter: TeachingPlanBindingCoursePresenterImp? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_select_course
    }

    override fun initView() {
        super.initView()
        presenter = MyCoursePresenterImp(this)
        bindingCoursePresenter = TeachingPlanBindingCoursePresenterImp(this)
        selectCourseAdapter = SelectCourseAdapter(this)
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.adapter = selectCourseAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        smart_refresh_layout.setEnableLoadMore(true)
        smart_refresh_layout.setEnableRefresh(true)
        smart_refresh_layout.setOnLoadMoreListener { getData() }
        smart_refresh_layout.setOnRefreshListener {
            // Resetting to 0 makes getData request page 1, which loadMyCourseSuccess treats as a
            // full replace.
            currentPag = 0
            getData()
        }
        tv_sure.setOnClickListener {
            val course = selectCourseAdapter?.getSelectItemCourse()
            if (course == null) {
                ToastUtils.showButtomToast(this, "请选择课程")
                return@setOnClickListener
            }
            if (!needSave) {
                // putExtra accepts the course only because CourseEntity is Serializable or
                // Parcelable, and no binding request is made in this mode.
                setResult(Activity.RESULT_OK, Intent().putExtra("courseObj", course))
                finish()
                return@setOnClickListener
            }
            val params = HashMap<String, String>()
            // A missing teaching-plan ID is sent as an empty string rather than skipping the
            // request.
            params["studyMenuId"] = teachingPlanID ?: ""
            // The selected course's studyProcessId is sent as the single value of studyProcessIds.
            params["studyProcessIds"] = course.studyProcessId
            showLoading()
            bindingCoursePresenter?.teachingPlanBindingCourse(params)
        }
    }

    override fun initData() {
        super.initData()
        getBundle()?.let {
            teachingPlanID = it.getString("teachingPlanID")
            needSave = it.getBoolean("needSave", true)
        }
        showLoading()
        getData()
    }

    private fun getData() {
        // Bumping the page before the request lets loadMyCourseSuccess compare currentPag with the
        // page just asked for.
        currentPag++
        presenter?.loadMyCourse("/study-process!search", currentPag)
    }

    override fun loadMyCourseSuccess(courses: BaseListData<CourseEntity>) {
        // Page 1 replaces the list; later pages append.
        if (currentPag == 1) {
            smart_refresh_layout.finishRefresh()
            // Resets the selection before the rows are replaced, so an old index does not point
            // into the new list.
            selectCourseAdapter?.selectItem = -1
            selectCourseAdapter?.replaceAll(courses.rows)
        } else {
            smart_refresh_layout.finishLoadMore()
            selectCourseAdapter?.addAll(courses.rows)
        }
        // Load-more stays on only while pages remain. For example, with totalPage 3, once page 3
        // loads, 3 > 3 is false and load-more turns off.
        smart_refresh_layout.setEnableLoadMore(courses.totalPage > currentPag)
    }

    override fun loadMyCourseFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun teachingPlanBindingCourseSuccess() {
        ToastUtils.showButtomToast(this, "添加成功")
        // Returns RESULT_OK with no data after binding, unlike the needSave=false path, which
        // carries the course.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun teachingPlanBindingCourseFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }
}
