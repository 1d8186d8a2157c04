/*
 * Lets a user edit a course's name and description, its ordered steps, and the videos attached to
 * each step. CourseInfoPresenterImp loads the course and reports back through
 * loadCourseInfoSuccess. setCourseInfo then adds an empty draft item flagged isAdd as the last row
 * of the step list. Edits go through EditCourseInfoPresenterImp. Most success callbacks reload the
 * whole course with getData, and each failure callback hides loading and shows a toast. Text is
 * typed in InPutActivity and videos are picked in SelectVideoActivity; both come back through
 * onActivityResult, and currentCourseItemEntity records which step the pending result belongs to.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.main.entity.bean.CourseItemEntity
import com.syvolio.man.R
import com.syvolio.man.contract.CourseInfoContract
import com.syvolio.man.contract.EditCourseContract
import com.syvolio.man.contract.presenter.CourseInfoPresenterImp
import com.syvolio.man.contract.presenter.EditCourseInfoPresenterImp
import com.syvolio.man.dialog.CommonDialog
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.EditCourseStepInfoAdapter
import com.syvolio.man.utils.StringUtils
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.constant.IntentKey.CourseInfoKey
import kotlinx.android.synthetic.main.activity_edit_course.*

private const val CODE_EDIT_COURSE_NAME = CourseInfoKey.editCourseNameRequestCode
private const val CODE_EDIT_COURSE_REMARK = CourseInfoKey.editCourseIntroductionRequestCode
private const val CODE_EDIT_COURSE_STEP_NAME = CourseInfoKey.editCourseStepNameRequestCode
private const val CODE_EDIT_COURSE_STEP_INTRODUCTION = CourseInfoKey.editCourseStepRemarkRequestCode
private const val CODE_ADD_VIDEO = CourseInfoKey.selectVideoRequestCode

/**
 * Serves as the view for both contracts. The inherited presenter field loads the course and holds
 * courseInfoEntity, and the second presenter sends every change.
 */
class EditCourseActivity : MBaseActivity<CourseInfoPresenterImp>(), CourseInfoContract.CourseInfoView, EditCourseContract.EditCourseView {

    /**
     * Created on the first delete prompt and reused afterwards. Its click listener is replaced
     * each time it is shown.
     */
    private var commonDialog: CommonDialog? = null
    private var editCoursePresenter: EditCourseInfoPresenterImp? = null
    private var courseInfoAdapter: EditCourseStepInfoAdapter? = null
    /**
     * Read from the launch bundle under "courseID". While it is null, getData does nothing.
     */
    private var courseID: String? = null
    /**
     * Set by the adapter callbacks just before an input or video screen opens, and read when that
     * result arrives. Only one pending step edit is tracked at a time.
     */
    private var currentCourseItemEntity:CourseItemEntity? = null

    override fun initView() {
        super.initView()
        // Both presenters receive this activity as their view. Their calls report back to the
        // callback methods at the end of the class.
        presenter = CourseInfoPresenterImp(this)
        editCoursePresenter = EditCourseInfoPresenterImp(this)
        rv_course_step.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Tapping a video opens VideoDetailActivity with its id under "videoID". The type argument
        // is not used.
        courseInfoAdapter = EditCourseStepInfoAdapter(this, clickVideoItem = {
            videoID, type ->
            val bundle = Bundle()
            bundle.putString("videoID", videoID)
            startNewActivity(VideoDetailActivity::class.java, bundle)
        })
        rv_course_step.adapter = courseInfoAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        // The selected state of tv_over acts as a flag. True means the user is finishing, so
        // addCourseStepSuccess leaves the screen after saving the draft. tv_add_step clears the
        // flag, so a successful save reloads the list instead.
        tv_over.setOnClickListener {
            tv_over.isSelected = true
            checkTheLastData()
        }
        tv_add_step.setOnClickListener {
            tv_over.isSelected = false
            checkTheLastData()
        }
        ll_course_name.setOnClickListener {
            // Does nothing until the course has loaded, because courseInfoEntity is still null
            // before then.
            presenter?.let {
                val courseInfoEntity = it.courseInfoEntity
                if (courseInfoEntity != null) {
                    toInputActivity("课程名称", "请输入课程名称", courseInfoEntity.name,"填写课程名称，不能为空", CODE_EDIT_COURSE_NAME, false)
                }
            }
        }
        ll_course_remark.setOnClickListener {
            presenter?.let {
                val courseInfoEntity = it.courseInfoEntity
                if (courseInfoEntity != null) {
                    toInputActivity("课程描述", "请输入课程描述", courseInfoEntity.discription,"填写课程描述，不能为空", CODE_EDIT_COURSE_REMARK, true)
                }
            }
        }
        // Attached only if the adapter already exists. With a null adapter the step actions below
        // have no effect.
        courseInfoAdapter?.editCourseListener = object: EditCourseStepInfoAdapter.EditCourseListener{
            override fun deleteStep(stepID: String) {
                showDeleteStepDialog(stepID)
            }

            // Removes the video from the server at once, with no confirmation. On success the list
            // reloads.
            override fun deleteVideoOfStep(correlationID: String) {
                showLoading()
                editCoursePresenter?.deleteStepVideo(correlationID)
            }

            override fun addVideoOfStep(courseItemEntity: CourseItemEntity) {
                currentCourseItemEntity = courseItemEntity
                startNewActivityForResult(SelectVideoActivity::class.java, CODE_ADD_VIDEO)
            }

            override fun editStepName(courseItemEntity: CourseItemEntity) {
                currentCourseItemEntity = courseItemEntity
                // The result arrives under CODE_EDIT_COURSE_STEP_NAME, so the typed text becomes
                // the step's name field.
                toInputActivity("计划时长", "请输入计划时长", currentCourseItemEntity?.name,"请输入计划时长，不能为空", CODE_EDIT_COURSE_STEP_NAME, false)
            }

            override fun editStepIntroduction(courseItemEntity: CourseItemEntity) {
                currentCourseItemEntity = courseItemEntity
                toInputActivity("教学备注", "请输入备注", currentCourseItemEntity?.discription,"请输入备注，不能为空", CODE_EDIT_COURSE_STEP_INTRODUCTION, true)
            }

        }
    }

    private fun showDeleteStepDialog(stepID: String) {
        if (commonDialog == null) {
            commonDialog = CommonDialog(this)
        }
        commonDialog?.let {
            it.setTitle("删除步骤")
            it.setContent("是否讲该步骤从课程中移除")
            it.setCancelText("再想想")
            it.setSureText("删除")
            // A new listener is set on every call, so a confirmation deletes the step passed in
            // most recently. Cancelling does nothing.
            it.setDialogClickListener(object : IDialogClickCallback {
                override fun onNegative(msg: String) {

                }

                override fun onPositive(msg: String) {
                    showLoading()
                    editCoursePresenter?.deleteCourseStep(stepID)
                }

            })
            it.show()
        }
    }

    /**
     * Saves the draft step, but only if the last adapter item is the isAdd placeholder. If it is
     * not, neither button does more than set the tv_over flag. A draft with no name, no
     * description and no videos is rejected with a toast.
     */
    private fun checkTheLastData() {
        val theLastItem = courseInfoAdapter?.getTheLastItem()
        if (theLastItem != null && theLastItem.isAdd) {
            if (theLastItem.name.isNullOrEmpty() && theLastItem.discription.isNullOrEmpty() && ( theLastItem.studyMaterialSimpTwoVos == null || theLastItem.studyMaterialSimpTwoVos.isEmpty())) {
                ToastUtils.showButtomToast(this, "请输入步骤")
                return
            }
            val params = HashMap<String, String>()
            params["studyProcessDetail.name"] = StringUtils.formatNull(theLastItem.name)
            params["studyProcessDetail.discription"] = StringUtils.formatNull(theLastItem.discription)
            presenter?.let {
                val courseInfoEntity = it.courseInfoEntity
                if (courseInfoEntity != null) {
                    // The list ends with the placeholder, so its size is the new step's number. With
                    // 3 saved steps, orderNum is "4".
                    params["studyProcessDetail.orderNum"] = courseInfoEntity.studyProcessDetailVos.size.toString()
                    params["studyProcessId"] = courseInfoEntity.studyProcessId
                    var videoString = ""
                    // Joins the draft's material ids, each followed by a comma. For ids "a" and
                    // "b" the value is "a,b,", ending in a trailing comma.
                    for (index in 0 until theLastItem.studyMaterialSimpTwoVos.size) {
                        videoString = videoString + theLastItem.studyMaterialSimpTwoVos[index].studyMaterialId + ","
                    }
                    params["studyMaterials"] = videoString
                    showLoading()
                    editCoursePresenter?.addCourseStep(params)
                }
            }
        }
    }

    /**
     * Packs the keys that InPutActivity reads. The typed text comes back in onActivityResult under
     * "inputText", tagged with the given requestCode.
     */
    private fun toInputActivity(title: String, hintText: String, inputText: String?, typeViewText: String, requestCode: Int, isDescription: Boolean) {
        val bundle = Bundle()
        bundle.putString("hintText", hintText)
        bundle.putString("inputText", inputText)
        bundle.putString("typeViewText", typeViewText)
        bundle.putBoolean("isDescription", isDescription)
        bundle.putString("title", title)
        startNewActivityForResult(InPutActivity::class.java,bundle, requestCode)
    }

    /**
     * Loads the course only when a launch bundle is present. Loading stays shown until a callback
     * ends it.
     */
    override fun initData() {
        super.initData()
        val bundle = getBundle()
        if (bundle != null) {
            courseID = bundle.getString("courseID")
            showLoading()
            getData()
        }
    }

    /**
     * Reloads the whole course from the server. setCourseInfo then builds a new empty draft, so
     * any unsaved name, description or videos on the old draft are lost.
     */
    private fun getData() {
        courseID?.let {
            presenter?.loadCourseInfo(it)
        }
    }

    /**
     * Adds the placeholder to the loaded list itself, so the adapter gets the saved steps plus one
     * draft row at the end.
     */
    private fun setCourseInfo(courseEntity: CourseEntity) {
        tv_course_name.text = courseEntity.name
        tv_step_remark.text = courseEntity.discription
        val addItem = CourseItemEntity()
        addItem.isAdd = true
        courseEntity.studyProcessDetailVos.add(addItem)
        courseInfoAdapter?.replaceAll(courseEntity.studyProcessDetailVos)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen or a missing Intent changes nothing, and currentCourseItemEntity
        // keeps its old value.
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            CODE_EDIT_COURSE_NAME -> {
                //修改课程名称
                val stringExtra = data.getStringExtra("inputText")
                // Empty input is ignored and no request is sent. The same check guards each text
                // case below.
                if(stringExtra.isNullOrEmpty()){
                    return
                }
                updateCourseInfo("studyProcess.name", stringExtra)
            }
            CODE_EDIT_COURSE_REMARK -> {
                //修改课程备注
                val stringExtra = data.getStringExtra("inputText")
                if(stringExtra.isNullOrEmpty()){
                    return
                }
                updateCourseInfo("studyProcess.discription", stringExtra)
            }
            CODE_EDIT_COURSE_STEP_NAME -> {
                //修改步骤名称
                val stringExtra = data.getStringExtra("inputText")
                if(stringExtra.isNullOrEmpty()){
                    return
                }
                updateCourseStepInfo("studyProcessDetail.name", stringExtra)
            }
            CODE_EDIT_COURSE_STEP_INTRODUCTION -> {
                //修改步骤介绍
                val stringExtra = data.getStringExtra("inputText")
                if(stringExtra.isNullOrEmpty()){
                    return
                }
                updateCourseStepInfo("studyProcessDetail.discription", stringExtra)
            }
            CODE_ADD_VIDEO -> {
                //添加视频
                // SelectVideoActivity must return a VideoEntity under "videoObj", or this cast
                // throws.
                addStepVideo(data.getSerializableExtra("videoObj") as VideoEntity)
            }
        }
    }

    /**
     * Sends only the one changed field plus the course id. For the name, params become
     * {"studyProcess.name": value, "id": studyProcessId}. Nothing is sent before the course has
     * loaded.
     */
    private fun updateCourseInfo(key: String, value: String) {
        presenter?.let {
            val courseInfoEntity = it.courseInfoEntity
            if (courseInfoEntity != null) {
                showLoading()
                val params = HashMap<String, String>()
                params[key] = value
                params["id"] = courseInfoEntity.studyProcessId
                editCoursePresenter?.updateCourseInfo(params)
            }
        }
    }

    /**
     * Applies the text to the step recorded in currentCourseItemEntity. Nothing happens if no step
     * was recorded.
     */
    private fun updateCourseStepInfo(key: String, value: String) {
        val courseItemEntity = currentCourseItemEntity
        if (courseItemEntity != null) {
            // A step not yet saved on the server is only edited locally
            if(courseItemEntity.studyProcessDetailId.isNullOrEmpty()){
                // Any key other than the name key writes the description.
                if(key == "studyProcessDetail.name"){
                    courseItemEntity.name = value
                }else{
                    courseItemEntity.discription = value
                }
                courseInfoAdapter?.notifyDataSetChanged()
                return
            }
            showLoading()
            val params = HashMap<String, String>()
            params[key] = value
            params["id"] = courseItemEntity.studyProcessDetailId
            editCoursePresenter?.updateCourseStepInfo(params)
        }
    }

    /**
     * Videos for the draft step are only collected in memory. checkTheLastData later sends them as
     * studyMaterials. For a saved step, a request links the video to it by id.
     */
    private fun addStepVideo(videoEntity: VideoEntity) {
        val courseItemEntity = currentCourseItemEntity
        if (courseItemEntity != null) {
            if(courseItemEntity.isAdd){
                courseItemEntity.studyMaterialSimpTwoVos.add(videoEntity)
                courseInfoAdapter?.notifyDataSetChanged()
                return
            }
            showLoading()
            val params = HashMap<String, String>()
            params["studyProcessDetailId"] = courseItemEntity.studyProcessDetailId
            params["studyMaterialId"] = videoEntity.studyMaterialId
            editCoursePresenter?.addStepVideo(params)
        }
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_edit_course
    }

    /**
     * Each load rebuilds the list, including after every successful edit.
     */
    override fun loadCourseInfoSuccess(courseEntity: CourseEntity) {
        setCourseInfo(courseEntity)
    }

    override fun loadCourseInfoFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    /**
     * Marks the result RESULT_OK so the calling screen can tell the course changed. Only
     * course-level name or description edits set it.
     */
    override fun updateCourseInfoSuccess() {
        setResult(RESULT_OK)
        getData()
    }

    override fun updateCourseInfoFailed(msg: String) {
        hideLoading()
        ToastUtils.showButtomToast(this, msg)
    }

    /**
     * Leaves the screen if the user pressed tv_over; otherwise reloads, which shows a fresh empty
     * draft. The flag is cleared either way, ready for the next save.
     */
    override fun addCourseStepSuccess() {
        if(tv_over.isSelected){
            onBackPressed()
        }else{
            getData()
        }
        tv_over.isSelected = false
    }

    override fun addCourseStepFailed(msg: String) {
        hideLoading()
        ToastUtils.showButtomToast(this, msg)
    }

    /**
     * Reloads so the list shows the server's copy of the edited step.
     */
    override fun updateCourseStepInfoSuccess() {
        getData()
    }

    override fun updateCourseStepInfoFailed(msg: String) {
        hideLoading()
        ToastUtils.showButtomToast(this, msg)
    }

    /**
     * Reloads so the deleted step disappears and the rest of the list comes from the server.
     */
    override fun deleteCourseStepSuccess() {
        getData()
    }

    override fun deleteCourseStepFailed(msg: String) {
        hideLoading()
        ToastUtils.showButtomToast(this, msg)
    }

    /**
     * Reloads so the newly linked video appears under its step.
     */
    override fun addStepVideoSuccess() {
        getData()
    }

    override fun addStepVideoFailed(msg: String) {
        hideLoading()
        ToastUtils.showButtomToast(this, msg)
    }

    /**
     * Reloads so the removed video disappears from its step.
     */
    override fun deleteStepVideoSuccess() {
        getData()
    }

    override fun deleteStepVideoFailed(msg: String) {
        hideLoading()
        ToastUtils.showButtomToast(this, msg)
    }
}
