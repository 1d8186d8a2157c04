/*
 * Shows one teaching plan and the steps of whichever of its courses is selected, using two
 * presenters. initData reads teachingPlanID from the launch bundle and asks the base presenter for
 * the plan. loadTeachingPlanDetailSuccess fills the header and the course list, then selects the
 * first course on its own. Selecting a course, whether automatically or by a tap, sends a request
 * to courseInfoPresenter, and its success callback fills the step list. Editing the plan is
 * started for a result, and coming back reloads the whole plan, which selects the first course
 * again.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.main.entity.ShareEntity
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.TeachingPlanKey
import com.syvolio.man.contract.CourseInfoContract
import com.syvolio.man.contract.TeachingPlanDetailContract
import com.syvolio.man.contract.presenter.CourseInfoPresenterImp
import com.syvolio.man.contract.presenter.TeachingPlanDetailPresenterImp
import com.syvolio.man.dialog.popview.PopShareTypeSelectView
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.CourseStepInfoAdapter
import com.syvolio.man.ui.adapter.MyTeachingPlanCourseAdapter
import com.syvolio.man.utils.SpannableStringUtils
import com.syvolio.man.utils.WxShareUtils
import com.syvolio.man.widget.NetImageView
import com.syvolio.man.widget.TitleView
import com.syvolio.man.widget.swiperecycle.widget.StickyNestedScrollView

/**
 * Implements both view contracts so that each presenter reports its results through the matching
 * callbacks at the end of the class.
 */
class MyTeachingPlanDetailActivity :
    MBaseActivity<TeachingPlanDetailPresenterImp>(), TeachingPlanDetailContract.TeachingPlanDetailView,
    CourseInfoContract.CourseInfoView {
    override fun getPageLayoutID(): Int {
        return R.layout.activity_my_teaching_plan_detail
    }

    private var teachingPlanCourseAdapter: MyTeachingPlanCourseAdapter?=null
    /**
     * Overwritten with the chosen course's type each time a course is selected.
     */
    private var type:String=""
    /**
     * Stays null if the activity has no bundle. It is also passed to the edit screen and reused to
     * reload after editing.
     */
    private var teachingPlanID:String? = null
    /**
     * Kept apart from the base presenter because it serves the CourseInfoView callbacks rather
     * than the plan callbacks.
     */
    private var courseInfoPresenter:CourseInfoPresenterImp? = null
    /**
     * Built on first use in showShareView and reused on later calls.
     */
    private var shareTypeSelectView:PopShareTypeSelectView?=null



    override fun initView() {
        super.initView()
        // Hands this activity to both presenters as their view, so their load results come back to
        // the callbacks below.
        setPresenter(TeachingPlanDetailPresenterImp(this))
        courseInfoPresenter = CourseInfoPresenterImp(this)
        teachingPlanCourseAdapter = MyTeachingPlanCourseAdapter(this)
        // The course list starts horizontal, matching the layout the toggle's else branch sets
        // along with isHorizontal 1.
        findViewById<RecyclerView>(R.id.rv_course).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_course).adapter = teachingPlanCourseAdapter
        // A step click gives a video id and type, which are passed on to VideoDetailActivity under
        // the keys "videoID" and "type".
        courseInfoAdapter = CourseStepInfoAdapter(this){videoID,type ->
            val bundle = Bundle()
            bundle.putString("videoID",videoID)
            bundle.putString("type",type)
            startNewActivity(VideoDetailActivity::class.java,bundle)
        }
        findViewById<RecyclerView>(R.id.rv_course_step).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv_course_step).adapter = courseInfoAdapter

    }

    override fun initViewListener() {
        super.initViewListener()
        teachingPlanCourseAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
              // The position comes from the adapter, so the item is fetched and treated like the
              // automatic first-course selection.
              val courseEntity = teachingPlanCourseAdapter?.getItem(position)
                checkItemCourseStatus(courseEntity!!)
            }
        })
        findViewById<TextView>(R.id.tv_change_show_type).setOnClickListener {
            // The mode is chosen by comparing the toggle's current label. On a match it switches
            // to a vertical list with isHorizontal 2, hides the steps and clears the sticky tag.
            // Otherwise it restores the horizontal list, isHorizontal 1, the visible steps and the
            // sticky tag.
            if(findViewById<TextView>(R.id.tv_change_show_type).text.toString() == "列表视图"){
                findViewById<TextView>(R.id.tv_change_show_type).text = "备课视图"
                findViewById<RecyclerView>(R.id.rv_course).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                teachingPlanCourseAdapter?.isHorizontal = 2
                // Rebinds every row so that each one picks up the new isHorizontal value.
                teachingPlanCourseAdapter?.notifyDataSetChanged()
                findViewById<ConstraintLayout>(R.id.cl_course).setBackgroundResource(R.color.color_bg)
                findViewById<RecyclerView>(R.id.rv_course_step).visibility = View.GONE
                // An empty tag drops the sticky marker, and the scroll view re-reads its tags only
                // after notifyStickyAttributeChanged.
                findViewById<ConstraintLayout>(R.id.cl_course).tag = ""
                findViewById<StickyNestedScrollView>(R.id.snc).notifyStickyAttributeChanged()

            }else {
                findViewById<TextView>(R.id.tv_change_show_type).text = "列表视图"
                findViewById<ConstraintLayout>(R.id.cl_course).setBackgroundResource(R.color.color_white)
                findViewById<RecyclerView>(R.id.rv_course_step).visibility = View.VISIBLE

                findViewById<RecyclerView>(R.id.rv_course).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
                teachingPlanCourseAdapter?.isHorizontal = 1
                teachingPlanCourseAdapter?.notifyDataSetChanged()
                // the tag marks the course header as sticky inside the scroll view
                findViewById<ConstraintLayout>(R.id.cl_course).tag = "sticky-nonconstant"
                findViewById<StickyNestedScrollView>(R.id.snc).notifyStickyAttributeChanged()
            }
        }
        findViewById<TitleView>(R.id.title_view).setRightTextClickListener {
            val bundle = Bundle()
            bundle.putString("teachingPlanID",teachingPlanID)
            // Uses the request code that onActivityResult matches to trigger a reload.
            startNewActivityForResult(EditTeachingPlanActivity::class.java,bundle,TeachingPlanKey.toEditTeachingPlan)
        }
    }

    override fun initData() {
        super.initData()
        val bundle = bundle
        bundle?.let {
            // A missing key gives an empty string rather than null, so a load is still requested,
            // with an empty id.
            teachingPlanID = it.getString("teachingPlanID","")
            showLoading()
            teachingPlanID?.let { id -> presenter?.loadTeachingPlanDetail(id) }
        }
    }



    private fun setTeachingPlanData(data: TeachingPlanDetailEntity) {
        findViewById<NetImageView>(R.id.iv_teaching_plan).setTeachingPlanImg(data.iverticalImg)
        findViewById<TextView>(R.id.tv_teaching_plan_introduction).text = data.discription
        // Puts the course count into the format string, so a num of 12 fills the placeholder with
        // 12.
        findViewById<TextView>(R.id.tv_course_count).text = String.format("共%s节课",data.num)
        findViewById<ConstraintLayout>(R.id.cl_parent).visibility = View.VISIBLE
        // For comeType 2 or 3 the source tag is shown with its label and the title is indented
        // after it. Any other value hides the tag and sets the plain name.
        when(data.comeType){
            2 ->{
                findViewById<TextView>(R.id.tv_come_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_come_type).text = "联合导师"
                // The tag's width is zero until it has been laid out, so the title is built once
                // the tag is laid out, using the tag width plus 4 as the offset passed to the
                // span helper.
                findViewById<TextView>(R.id.tv_come_type).doOnLayout {
                    findViewById<TextView>(R.id.tv_teaching_plan_title).text = SpannableStringUtils.getSpannableString(findViewById<TextView>(R.id.tv_come_type).width+4,data.name)
                }
            }
            3 ->{
                findViewById<TextView>(R.id.tv_come_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_come_type).text = "实力导师"
                // Same deferred indent as case 2, for example a tag 60 px wide gives an offset of
                // 64.
                findViewById<TextView>(R.id.tv_come_type).doOnLayout {
                    findViewById<TextView>(R.id.tv_teaching_plan_title).text = SpannableStringUtils.getSpannableString(findViewById<TextView>(R.id.tv_come_type).width+4,data.name)
                }
            }else->{
            findViewById<TextView>(R.id.tv_come_type).visibility = View.GONE
            findViewById<TextView>(R.id.tv_teaching_plan_title).text = data.name
        }
        }
        teachingPlanCourseAdapter?.let {
            // Replaces the list entirely, so courses from an earlier load, such as the one before
            // an edit, do not remain.
            it.replaceAll(data.studyProcessSimpleVos)
            // Selects the first course automatically so the steps show without a tap. An empty
            // plan makes no course request.
            if(it.itemCount>0) {
                val courseEntity = it.getItem(0)
                checkItemCourseStatus(courseEntity!!)
            }
        }
    }

    /**
     * Each call sends a new request, and its result reaches setCourseInfo through
     * loadCourseInfoSuccess.
     */
    internal fun checkItemCourseStatus(item: CourseEntity){
        showLoading()
        type= item.type.toString()
        courseInfoPresenter?.loadCourseInfo(item.studyProcessId)
    }

    private fun setCourseInfo(courseEntity: CourseEntity) {
        // Makes the step list visible on every successful load, including after the toggle has
        // hidden it.
        findViewById<RecyclerView>(R.id.rv_course_step).visibility = View.VISIBLE
        courseInfoAdapter?.setCourseName(courseEntity.name)
        courseInfoAdapter?.setIntroduction(courseEntity.discription)
        courseInfoAdapter?.replaceAll(courseEntity.studyProcessDetailVos)
    }

    private fun showShareView(){
        if(shareTypeSelectView==null){
            // The callback gets the share scene chosen in the popup and builds a share only when
            // the presenter already holds teachingPlanEntity. It sends shareType 3 to the
            // mini-program share helper.
            shareTypeSelectView = PopShareTypeSelectView(this) { scene: Int ->
                presenter?.run {
                    teachingPlanEntity?.let {
                        val shareEntity = ShareEntity()
                        shareEntity.title = this@MyTeachingPlanDetailActivity.getString(R.string.share_teaching_plan_title)
                        shareEntity.description = this@MyTeachingPlanDetailActivity.getString(R.string.share_teaching_plan_descripation)
                        shareEntity.localSource = R.mipmap.icon_share_teaching_plan
                        shareEntity.webpageUrl = "http://wechat.tennis-app.example/join/member/people"
                        shareEntity.scene = scene
                        shareEntity.shareType = 3
                        WxShareUtils.startToShareMiniProgram(this@MyTeachingPlanDetailActivity, shareEntity)
                    }
                }
            }
        }
        shareTypeSelectView?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is left unchecked, so coming back from the edit screen reloads the plan
        // however it ended.
        if (requestCode == TeachingPlanKey.toEditTeachingPlan) {
            showLoading()
            teachingPlanID?.let { presenter?.loadTeachingPlanDetail(it) }
        }
    }
    /**
     * Assigned in initView and used by setCourseInfo to show the selected course's name,
     * introduction and steps.
     */
    private var courseInfoAdapter: CourseStepInfoAdapter?=null
    override fun loadTeachingPlanDetailSuccess(data: TeachingPlanDetailEntity) {
        setTeachingPlanData(data)
    }

    override fun loadTeachingPlanDetailFailed(msg: String) {
    }

    override fun loadCourseInfoSuccess(courseEntity: CourseEntity) {
        setCourseInfo(courseEntity)
    }

    override fun loadCourseInfoFailed(msg: String) {
    }
}
