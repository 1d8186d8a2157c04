/*
 * Edits one teaching plan, identified by the ID in the incoming bundle. It loads the plan's detail
 * and shows its name, description and course list. The user can rename the plan, change its
 * description, and add, remove, edit, sort and save courses. The detail presenter holds the loaded
 * entity, which every handler reads and changes; a second presenter sends field updates and course
 * removals, and a third binds newly added courses when the user saves. Results from child screens
 * return through onActivityResult, which either changes the entity locally or reloads the whole
 * detail.
 */
package com.syvolio.man.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.CourseInfoKey
import com.syvolio.man.constant.IntentKey.TeachingPlanKey
import com.syvolio.man.contract.TeachingPlanBindingCourseContract
import com.syvolio.man.contract.TeachingPlanDetailContract
import com.syvolio.man.contract.UpdateTeachingPlanInfoContract
import com.syvolio.man.contract.presenter.TeachingPlanBindingCoursePresenterImp
import com.syvolio.man.contract.presenter.TeachingPlanDetailPresenterImp
import com.syvolio.man.contract.presenter.UpdateTeachingPlanInfoPresenterImp
import com.syvolio.man.dialog.CommonDialog
import com.syvolio.man.dialog.popview.PopMyCourseImgActionView
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.MyTeachingPlanCourseAdapter
import com.syvolio.man.utils.toast.ToastUtils

/**
 * Implements one view callback interface for each of the three presenters created in initView.
 */
class EditTeachingPlanActivity : MBaseActivity<TeachingPlanDetailPresenterImp>(), TeachingPlanDetailContract.TeachingPlanDetailView, UpdateTeachingPlanInfoContract.UpdateTeachingPlanInfoView, TeachingPlanBindingCourseContract.TeachingPlanBindingCourseView {

    // override
    // ===================================================================================================================================================================
    override fun initView() {
        super.initView()
        // The detail presenter becomes the base presenter, whose teachingPlanEntity is the shared
        // state every click handler and callback works on.
        setPresenter(TeachingPlanDetailPresenterImp(this))
        updateTeachingPlanInfoPresenter = UpdateTeachingPlanInfoPresenterImp(this)
        teachingBindingCoursePresenter = TeachingPlanBindingCoursePresenterImp(this)
        teachingPlanCourseAdapter = MyTeachingPlanCourseAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@EditTeachingPlanActivity, LinearLayoutManager.VERTICAL, false)
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = teachingPlanCourseAdapter

        teachingPlanCourseAdapter?.isHorizontal = 2
        teachingPlanCourseAdapter?.isEdit = true
    }

    override fun initData() {
        super.initData()
        bundle?.let {
            // The empty default keeps the ID non-null, so the inner let always runs and the detail
            // is requested even if the key is absent.
            teachingPlanID = it.getString("teachingPlanID", "")
            showLoading()
            teachingPlanID?.let { id ->
                presenter?.loadTeachingPlanDetail(id)
            }
        }
    }

    override fun initViewListener() {
        super.initViewListener()

        //添加课程
        findViewById<LinearLayout>(R.id.ll_add).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("teachingPlanID", teachingPlanID)
            // The chosen course comes back under bindingTeachingPlan, where it is appended locally
            // as unsaved rather than bound right away.
            bundle.putBoolean("needSave", false)
            startNewActivityForResult(SelectCourseActivity::class.java, bundle, CourseInfoKey.bindingTeachingPlan)
        }

        //编辑教案名称
        findViewById<LinearLayout>(R.id.ll_teaching_plan_name).setOnClickListener {
            val teachingPlanEntity = presenter?.teachingPlanEntity
            // Does nothing until the detail has loaded and the entity exists.
            teachingPlanEntity ?: return@setOnClickListener
            // The final false marks this as the name input; the description input below passes
            // true.
            toInputActivity("教案名称", "请输入教案名称", teachingPlanEntity.name, "填写教案名称，不能为空", TeachingPlanKey.editTeachingPlanNameRequestCode, false)
        }

        //编辑教案描述
        findViewById<LinearLayout>(R.id.ll_ll_teaching_plan_remark).setOnClickListener {
            val teachingPlanEntity = presenter?.teachingPlanEntity
            teachingPlanEntity ?: return@setOnClickListener
            toInputActivity("教案描述", "请输入教案描述", teachingPlanEntity.discription, "此处填写教案说明，比如根据不同人数,调整时长的原则等", TeachingPlanKey.editTeachingPlanIntroductionRequestCode, true)
        }

        //编辑课程
        teachingPlanCourseAdapter?.moreClickLister = { itemPosition, v ->
            mShowSelectPop(itemPosition, v)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            //课程保存-绑定课程
            saveCourses()
        }
        findViewById<TextView>(R.id.tv_sort_course).setOnClickListener {
            val teachingPlanEntity = presenter?.teachingPlanEntity

            // Sorting is refused while any locally added course is unsaved, because a return from
            // sorting reloads the detail and setTeachingPlanData would replace the list with the
            // loaded data, losing those entries.
            val newSelectCourse = teachingPlanEntity?.studyProcessSimpleVos
            newSelectCourse?.let {
                for (index in it.indices) {
                    if (it[index].isNewSelect) {
                        ToastUtils.showButtomToast(this, "有课程未保存，请先保存编辑再排序")
                        return@setOnClickListener
                    }
                }
            }

            val bundle = Bundle()
            bundle.putString("teachingPlanID", teachingPlanID)
            // Request code 1123 is shared with the course editor; onActivityResult treats both the
            // same way and reloads the detail.
            startNewActivityForResult(SortCourseListActivity::class.java, bundle, 1123)
        }

    }

    /**
     * 课程保存
     */
    private fun saveCourses() {
        // Only courses flagged isNewSelect are sent. For a list [saved X, new A, new B], the loop
        // builds "A,B," with a trailing comma.
        val teachingPlanEntity = presenter?.teachingPlanEntity
        teachingPlanEntity ?: return

        val newSelectCourse = teachingPlanEntity.studyProcessSimpleVos
        newSelectCourse ?: return
        var courseIdStr = ""
        newSelectCourse.let {
            for (index in it.indices) {
                if (it[index].isNewSelect) {
                    courseIdStr += "${it[index].studyProcessId},"
                }
            }
        }

        // If no new course was added, only a toast is shown and no request is made.
        if (courseIdStr.isEmpty()) {
            ToastUtils.showButtomToast(this, "未添加课程")
            return
        }
        val map = HashMap<String, String>()
        // One binding request carries the plan's studyMenuId and the joined IDs; on success the
        // screen closes with RESULT_OK.
        presenter?.teachingPlanEntity?.let { teachingData ->
            map["studyMenuId"] = teachingData.studyMenuId
            map["studyProcessIds"] = courseIdStr
            showLoading()
            teachingBindingCoursePresenter?.teachingPlanBindingCourse(map)
        }
    }

    private fun mShowSelectPop(courseItemPosition: Int, v: View) {
        // The popup is built once, and its callback reads this field rather than the parameter, so
        // a reused popup always acts on the row tapped last.
        selectCoursePosition = courseItemPosition
        if (popMyCourseActionView == null) {
            popMyCourseActionView = PopMyCourseImgActionView(this, R.mipmap.icon_edit_teaching_plan_course) { type ->
                run {
                    when (type) {
                        0 -> {
                            //移除课程
                            val teachingPlanEntity = presenter?.teachingPlanEntity

                            val courses = teachingPlanEntity?.studyProcessSimpleVos
                            courses?.let {
                                // The index is copied because removeCourseFromTeachingPlanSuccess
                                // removes at this position later, after the server replies, and
                                // selectCoursePosition may change before then.
                                removeCoursePosition = selectCoursePosition
                                // A new course exists only locally, so it is dropped from the
                                // adapter with no request. A saved course needs confirmation and a
                                // server removal by its studyMenuProcessId.
                                if (it[removeCoursePosition].isNewSelect) {
                                    teachingPlanCourseAdapter?.removeItem(removeCoursePosition)
                                } else {
                                    showDeleteCourseDialog(it[removeCoursePosition].studyMenuProcessId)
                                }
                            }
                            popMyCourseActionView?.dismiss()
                        }
                        1 -> {
                            //编辑当前正在操作的课程
                            val teachingPlanEntity = presenter?.teachingPlanEntity

                            val courses = teachingPlanEntity?.studyProcessSimpleVos
                            courses?.let {
                                val bundle = Bundle()
                                // Editing passes studyProcessId, the course itself, whereas
                                // removal uses studyMenuProcessId, the course's link to this plan.
                                bundle.putString("courseID", it[selectCoursePosition].studyProcessId)
                                startNewActivityForResult(EditCourseActivity::class.java, bundle, 1123)
                            }
                            popMyCourseActionView?.dismiss()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        popMyCourseActionView?.showAsDropDown(v)
    }

    private fun showDeleteCourseDialog(studyMenuProcessId: String) {
        // The dialog is reused, but its texts and listener are set again on each call, so the
        // confirm action removes the course requested most recently.
        if (commonDialog == null) {
            commonDialog = CommonDialog(this)
        }

        commonDialog?.apply {
            setTitle("移除课程")
            setContent("将课程从教案中移除\n本课程并未删除")
            setCancelText("我再想想")
            setSureText("确定移除")
            setDialogClickListener(object : IDialogClickCallback {
                override fun onPositive(msg: String?) {
                    showLoading()
                    // The course is removed from the list only in
                    // removeCourseFromTeachingPlanSuccess, once the server accepts it.
                    updateTeachingPlanInfoPresenter?.removeCourseFromTeachingPlan(studyMenuProcessId)
                }

                override fun onNegative(msg: String?) {

                }
            })
            show()
        }
    }

    /**
     * Packs the texts for the input screen, which returns the entered text under "inputText".
     */
    private fun toInputActivity(title: String, hintText: String, inputText: String?, typeViewText: String, requestCode: Int, isDescription: Boolean) {
        val bundle = Bundle()
        bundle.putString("hintText", hintText)
        bundle.putString("inputText", inputText)
        bundle.putString("typeViewText", typeViewText)
        bundle.putString("title", title)
        bundle.putBoolean("isDescription", isDescription)
        startNewActivityForResult(InPutActivity::class.java, bundle, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than RESULT_OK is ignored for every request code.
        if (Activity.RESULT_OK != resultCode) return
        data?.let {
            // With a data intent, the result is dispatched by request code. With no intent, the
            // run block below is taken, and only 1123 reloads, so sort and edit returns trigger a
            // reload only when they come back without data.
            when (requestCode) {
                CourseInfoKey.bindingTeachingPlan -> {
                    val courseEntity = data.getSerializableExtra("courseObj") as CourseEntity
                    courseEntity.let {
                        // The flag makes saveCourses include this course and makes removal stay
                        // local.
                        courseEntity.isNewSelect = true
                        presenter?.teachingPlanEntity?.studyProcessSimpleVos?.add(courseEntity)
                        // The adapter is given the entity's list again so the appended course
                        // appears.
                        teachingPlanCourseAdapter?.replaceAll(presenter?.teachingPlanEntity?.studyProcessSimpleVos)
                    }
                }
                TeachingPlanKey.editTeachingPlanNameRequestCode -> {
                    val inputText = data.getStringExtra("inputText")
                    // An empty input leaves the name unchanged and ends onActivityResult without a
                    // request.
                    if (inputText.isNullOrEmpty()) return
                    // The entity is changed before the request so that
                    // updateTeachingPlanInfoSuccess redraws from it with the new value.
                    presenter?.teachingPlanEntity?.name = inputText
                    updateTeachingPlanInfo("studyMenu.name", inputText)
                }
                TeachingPlanKey.editTeachingPlanIntroductionRequestCode -> {
                    //教案描述
                    val inputText = data.getStringExtra("inputText")
                    if (inputText.isNullOrEmpty()) return
                    presenter?.teachingPlanEntity?.discription = inputText
                    updateTeachingPlanInfo("studyMenu.discription", inputText)
                }
                else -> {
                }
            }
        } ?: run {
            if (requestCode == 1123) {
                showLoading()
                teachingPlanID?.let {
                    presenter?.loadTeachingPlanDetail(it)
                }
            }
        }
    }

    // custom
    // ===================================================================================================================================================================

    private var teachingPlanID: String? = null
    private var teachingPlanCourseAdapter: MyTeachingPlanCourseAdapter? = null
    private var popMyCourseActionView: PopMyCourseImgActionView? = null
    private var commonDialog: CommonDialog? = null
    private var updateTeachingPlanInfoPresenter: UpdateTeachingPlanInfoPresenterImp? = null
    private var teachingBindingCoursePresenter: TeachingPlanBindingCoursePresenterImp? = null

    /**
     * Sends one field per request. For example, a rename to "X" sends {"studyMenu.name": "X",
     * "id": studyMenuId}.
     */
    private fun updateTeachingPlanInfo(key: String, value: String) {
        val teachingPlanEntity = presenter?.teachingPlanEntity
        teachingPlanEntity ?: return
        showLoading()
        val params = HashMap<String, String>()
        params[key] = value
        params["id"] = teachingPlanEntity.studyMenuId
        updateTeachingPlanInfoPresenter?.updateTeachingPlanInfo(params)
    }

    /**
     * Stays -1 until the first remove action.
     */
    private var removeCoursePosition: Int = -1      //记录需要移除的课程的下标

    /**
     * Stays -1 until the first popup opens.
     */
    private var selectCoursePosition: Int = -1      //记录当前弹窗所操作的课程的下标


    // view
    // ===================================================================================================================================================================
    private fun setTeachingPlanData(data: TeachingPlanDetailEntity) {
        findViewById<TextView>(R.id.tv_teaching_plan_name).text = data.name
        findViewById<TextView>(R.id.tv_ll_teaching_plan_remark).text = data.discription
        teachingPlanCourseAdapter?.replaceAll(data.studyProcessSimpleVos)
        // The content area is made visible only here, after the fields and list are filled.
        findViewById<NestedScrollView>(R.id.ns_content).visibility = View.VISIBLE
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_edit_teaching_plan
    }

    // implement
    // ===================================================================================================================================================================
    override fun loadTeachingPlanDetailSuccess(data: TeachingPlanDetailEntity) {
        setTeachingPlanData(data)
    }

    /**
     * Failure callbacks only show the message; the entity and list keep their current state.
     */
    override fun loadTeachingPlanDetailFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun updateTeachingPlanInfoSuccess() {
        //刷新教案信息显示
        presenter?.teachingPlanEntity?.let {
            // Redraws the whole screen from the locally updated entity rather than reloading it.
            setTeachingPlanData(it)
        }
    }

    override fun updateTeachingPlanInfoFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun removeCourseFromTeachingPlanSuccess() {
        //从教案课程列表中移除并刷新
        presenter?.teachingPlanEntity?.let {
            it.studyProcessSimpleVos?.let { studyProcessSimpleVos ->
                studyProcessSimpleVos.removeAt(removeCoursePosition)
                teachingPlanCourseAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun removeCourseFromTeachingPlanFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun teachingPlanBindingCourseSuccess() {
        ToastUtils.showButtomToast(this, "保存成功")
        // The result is set before leaving so that the calling screen receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    override fun teachingPlanBindingCourseFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

}
