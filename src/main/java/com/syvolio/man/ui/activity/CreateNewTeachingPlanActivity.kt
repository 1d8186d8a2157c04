/*
 * Collects a new teaching plan's name and description through InPutActivity and saves them with
 * CreateTeachingPlanPresenterImp. The two rows start the input screen with request codes 1117 and
 * 1118, and onActivityResult stores non-empty results under studyMenu.name and
 * studyMenu.discription. Saving requires a name. Success sets RESULT_OK and closes the screen,
 * failure shows the presenter's message, and cancel closes without saving.
 */
package com.syvolio.man.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.syvolio.man.R
import com.syvolio.man.contract.CreateTeachingPlanContract
import com.syvolio.man.contract.presenter.CreateTeachingPlanPresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_create_new_teaching_plan.*

import java.util.HashMap

/**
 * Description: 新建教案
 */
class CreateNewTeachingPlanActivity : MBaseActivity<CreateTeachingPlanPresenterImp>(), CreateTeachingPlanContract.CreateTeachingPlanView {


    /**
     * Request body for the presenter; a key exists only after the input screen has returned
     * non-empty text for that field.
     */
    var params = HashMap<String, String>()

    override fun getPageLayoutID(): Int {
        return R.layout.activity_create_new_teaching_plan
    }

    override fun initView() {
        super.initView()
        presenter = CreateTeachingPlanPresenterImp(this)
    }

    override fun initViewListener() {
        super.initViewListener()
        ll_teaching_plan_name.setOnClickListener {
            // Request code 1117 must match the name branch in onActivityResult, and 1118 the
            // description branch.
            toInputActivity("教案名称","请输入教案名称",tv_teaching_plan_name.text.toString(),"填写教案名称，不能为空",1117,false)
        }
        ll_teaching_plan_remark.setOnClickListener {
            toInputActivity("教案描述","请输入教案描述",tv_teaching_plan_remark.text.toString(),"此处填写教案说明，比如根据不同人数，调整时长的原则等",1118,true)
        }
        tv_cancel.setOnClickListener {
            // No result is set on this path, so a caller waiting for a result gets Android's
            // default cancelled result.
            onBackPressed()
        }
        tv_save.setOnClickListener {
           checkTheLastData()
        }
    }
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
        // Only the name is checked; isNullOrEmpty rejects both a missing key and an empty value.
        if (params["studyMenu.name"].isNullOrEmpty()){
            ToastUtils.showButtomToast(this,"请输入教案名称")
            return
        }
        showLoading()
        presenter?.createTeachingPlan(params)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null){
            when(requestCode){
                1117 ->{
                    val newName =  data.getStringExtra("inputText")
                    // A blank or missing result leaves the earlier label and param as they were.
                    if (newName.isNullOrEmpty()){
                        return
                    }
                    tv_teaching_plan_name.text = newName
                    params["studyMenu.name"] = newName
                }
                1118 ->{
                    val newStepRemark =  data.getStringExtra("inputText")
                    if (newStepRemark.isNullOrEmpty()){
                        return
                    }
                    tv_teaching_plan_remark.text = newStepRemark
                    params["studyMenu.discription"] = newStepRemark
                }
            }
        }
    }

    override fun createTeachingPlanSuccess() {
        ToastUtils.showButtomToast(this,"保存成功")
        // Setting RESULT_OK before closing lets a caller that started this screen for a result
        // know that a plan was created.
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    override fun createTeachingPlanFailed(msg: String) {
        ToastUtils.showButtomToast(this,msg)
    }


}
