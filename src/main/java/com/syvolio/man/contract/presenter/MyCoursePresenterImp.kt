/*
 * Loads a page of the user's courses through a model and forwards the outcome to the attached
 * view. Construction attaches the view first, then creates the model and a callback whose success,
 * failure and completion methods each call the view method of the same name.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.contract.MyCourseContract
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.MyCourseModelImp

class MyCoursePresenterImp(view:MyCourseContract.MyCourseView):BasePresenter<MyCourseContract.MyCourseView>()
        , MyCourseContract.MyCoursePresenter {

    private var model: MyCourseContract.MyCourseModel?=null

    var callback:MyCourseContract.MyCourseCallback?=null

    init {
        attachView(view)
        model= MyCourseModelImp()
        callback=object :MyCourseContract.MyCourseCallback{

            override fun loadMyCourseSuccess(courses: BaseListData<CourseEntity>) {
               getView().loadMyCourseSuccess(courses)
            }

            override fun loadMyCourseFailed(msg: String) {
               getView().loadMyCourseFailed(msg)
            }

            override fun onComplete() {
              getView().onComplete()
            }
        }
    }


    /**
     * The path string and page number go to the model unchanged, together with the current
     * callback.
     */
    override fun loadMyCourse(path:String,pag:Int) {
        model?.loadMyCourse(path,pag,callback)
    }

    override fun detachView() {
        super.detachView()
        callback = null
    }
}
