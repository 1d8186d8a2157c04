/*
 * Presenter that sends a course-order change to its model as a parameter map. The callback from
 * init reports to the view a success with no data, a failure message, or completion.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.SortCourseContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.SortCourseModelImp

class SortCoursePresenterImp(view:SortCourseContract.SortCourseView) :BasePresenter<SortCourseContract.SortCourseView>()
        ,SortCourseContract.SortCoursePresenter{

    private var model:SortCourseContract.SortCourseModel ?=null
    var callback:SortCourseContract.SortCourseCallback?=null
    init {
        attachView(view)
        model= SortCourseModelImp()
        callback= object :SortCourseContract.SortCourseCallback{
            override fun sortCourseSuccess() {
                this@SortCoursePresenterImp.view.sortCourseSuccess()
            }

            override fun sortCourseFailed(msg: String) {
                this@SortCoursePresenterImp.view.sortCourseFailed(msg)
            }

            override fun onComplete() {
                this@SortCoursePresenterImp.view.onComplete()
            }
        }
    }
    /**
     * The map goes to the model unchanged, and no keys are checked here.
     */
    override fun sortCourse(params: Map<String, String>) {
        model?.sortCourse(params,callback)
    }

    override fun detachView() {
        super.detachView()
        // Cleared after super.detachView(), so later sortCourse calls pass a null callback.
        if (callback!=null){
            callback=null
        }
    }
}
