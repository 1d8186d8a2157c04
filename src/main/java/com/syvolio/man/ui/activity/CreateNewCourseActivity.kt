/*
 * Collects a new course's name and description through InPutActivity, then saves them with
 * CreateCoursePresenterImp. Each row starts InPutActivity with its own request code.
 * onActivityResult copies any non-empty returned text into both the label and the params map. Both
 * buttons go through checkTheLastData, which only requires a name. tv_over's selected state
 * records which button was pressed, and the success callback reads it to decide whether to open
 * EditCourseActivity with the new course id before closing.
 */
package com.syvolio.man.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.CourseInfoKey
import com.syvolio.man.contract.CreateCourseContract
import com.syvolio.man.contract.presenter.CreateCoursePresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_create_new_course.*

import java.util.HashMap

/**
 * Description: 新建课程
 */
class CreateNewCourseActivity : MBaseActivity<CreateCoursePresenterImp>(), CreateCourseContract.AddSelfBuildCourseView {


    /**
     * Request body for the presenter; keys are added only in onActivityResult, so a field appears
     * only after the input screen has returned non-empty text.
     */
    var params = HashMap<String, String>()

    override fun getPageLayoutID(): Int {
        return R.layout.activity_create_new_course
    }

    override fun initView() {
        super.initView()
        presenter = CreateCoursePresenterImp(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        ll_course_name.setOnClickListener {
            // The current label text goes in as inputText so the input screen opens with the
            // existing value; the final flag is false here and true for the description row.
            toInputActivity("课程名称","请输入课程名称",tv_course_name.text.toString(),"填写课程名称，不能为空",CourseInfoKey.editCourseNameRequestCode,false)
        }
        ll_course_remark.setOnClickListener {
            toInputActivity("课程描述","请输入课程描述",tv_step_remark.text.toString(),"填写课程描述，不能为空",CourseInfoKey.editCourseIntroductionRequestCode,true)
        }
        tv_over.setOnClickListener {
            // 标记一下完成动作
            tv_over.isSelected = true;
            checkTheLastData()
        }
        tv_add_step.setOnClickListener {
            // 显式新增课程步骤
            tv_over.isSelected = false
            checkTheLastData()
        }
    }
    /**
     * Packs the extras the input screen reads. The request code comes back in onActivityResult and
     * selects which field receives the text.
     */
    private fun toInputActivity(title: String,hintText: String,inputText: String, typeViewText: String,requestCode: Int, isDescription:Boolean){
        val bundle = Bundle()
        bundle.putString("hintText", hintText)
        bundle.putString("inputText", inputText)
        bundle.putString("typeViewText", typeViewText)
        bundle.putBoolean("isDescription", isDescription)
        bundle.putString("title", title)
        startNewActivityForResult(InPutActivity::class.java, bundle,requestCode)
    }
    private fun checkTheLastData(){
        // isNullOrEmpty covers both a missing key and an empty name; the description is optional
        // and may be absent from params.
        if (params["studyProcess.name"].isNullOrEmpty()){
            ToastUtils.showButtomToast(this,"请输入课程名称")
            return
        }
        showLoading()
        presenter?.addSelfBuildCourse(params)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null){
            when(requestCode){
                CourseInfoKey.editCourseNameRequestCode ->{
                    val newName =  data.getStringExtra("inputText")
                    // A missing or empty result leaves the earlier label and param unchanged.
                    if (newName.isNullOrEmpty()){
                        return
                    }
                    tv_course_name.text = newName
                    params["studyProcess.name"] = newName
                }
                CourseInfoKey.editCourseIntroductionRequestCode ->{
                    val newStepRemark =  data.getStringExtra("inputText")
                    if (newStepRemark.isNullOrEmpty()){
                        return
                    }
                    tv_step_remark.text = newStepRemark
                    params["studyProcess.discription"] = newStepRemark
                }
            }
        }
    }
    override fun addSelfBuildCourseSuccess(courseID: String) {
        ToastUtils.showButtomToast(this,"保存成功")
        // tv_over's selected flag is set by the button click before the save request, so false
        // means the add-step button was used.
        if (!tv_over.isSelected){
            // tv_over没有被标记,  那就是点击了 添加步骤  进行跳转到 编辑页面
            val bundle = Bundle()
            bundle.putString("courseID", courseID)
            startNewActivity(EditCourseActivity::class.java, bundle)
        }
        // Runs in both cases, so this screen closes even after the edit screen has been started.
        onBackPressed()
    }

    override fun addSelfBuildCourseFailed(msg: String) {

    }


}
