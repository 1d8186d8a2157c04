/*
 * Course detail screen. It reads courseID from the launch extras, asks CourseInfoPresenterImp for
 * the course on every resume, and passes the result into CourseStepInfoAdapter. Because loading
 * happens in onResume, the course is fetched again after returning from EditCourseActivity or
 * VideoDetailActivity. Tapping a video item in the list opens VideoDetailActivity.
 */
package com.syvolio.man.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.contract.CourseInfoContract
import com.syvolio.man.contract.presenter.CourseInfoPresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.CourseStepInfoAdapter
import com.syvolio.man.widget.TitleView

/**
 *     desc   : 我的课程详情页面
 */
class MyCourseDetailActivity : MBaseActivity<CourseInfoPresenterImp>(), CourseInfoContract.CourseInfoView {

    override fun getPageLayoutID(): Int {
        return R.layout.activity_my_course_detail
    }

    private var courseInfoAdapter: CourseStepInfoAdapter? = null

    private var courseID: String? = null

    override fun initView() {
        super.initView()
        presenter = CourseInfoPresenterImp(this)
        findViewById<RecyclerView>(R.id.rv_course_step).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The callback's type argument is not used; VideoDetailActivity always receives type "1"
        // together with the tapped videoID.
        courseInfoAdapter = CourseStepInfoAdapter(this, clickVideoItem = { videoID, type ->
            val bundle = Bundle()
            bundle.putString("videoID", videoID)
            bundle.putString("type", "1")
            startNewActivity(VideoDetailActivity::class.java, bundle)
        })
        findViewById<RecyclerView>(R.id.rv_course_step).adapter = courseInfoAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        findViewById<TitleView>(R.id.title_view).setRightTextClickListener {
            val bundle = Bundle()
            // courseID can still be null here if the screen was opened without the extra; it is
            // passed on as is.
            bundle.putString("courseID", courseID)
            startNewActivity(EditCourseActivity::class.java, bundle)
        }
    }

    override fun initData() {
        super.initData()
        val bundle = getBundle()
        if (null != bundle) {
            courseID = bundle.getString("courseID")
        }
    }

    override fun onResume() {
        super.onResume()
        // This relies on initData having set courseID before the first resume; without the extra,
        // no request or loading indicator happens.
        if (null != courseID) {
            showLoading()
            presenter?.loadCourseInfo(courseID!!)
        }
    }

    /**
     * This is called on every successful load, so after each resume the adapter receives the name,
     * description and studyProcessDetailVos steps through replaceAll.
     */
    private fun setCourseInfo(courseEntity: CourseEntity) {
        courseInfoAdapter?.setCourseName(courseEntity.name)
        courseInfoAdapter?.setIntroduction(courseEntity.discription)
        courseInfoAdapter?.replaceAll(courseEntity.studyProcessDetailVos)
    }

    override fun loadCourseInfoSuccess(courseEntity: CourseEntity) {
        setCourseInfo(courseEntity)
    }

    override fun loadCourseInfoFailed(msg: String) {

    }
}
