/*
 * Connects a view for deleting a self-built course to DeleteSelfBuildCourseModelImp.
 * deleteSelfBuildCourse passes a course ID and the callback to the model. The callback forwards
 * success, a failure message or completion to getView(), and detachView drops the callback so
 * later requests carry null.
 */
package com.syvolio.man.contract.presenter

import com.syvolio.man.contract.DeleteSelfBuildCourseContract.DeleteSelfBuildCourseCallback
import com.syvolio.man.contract.DeleteSelfBuildCourseContract.DeleteSelfBuildCourseModel
import com.syvolio.man.contract.DeleteSelfBuildCourseContract.DeleteSelfBuildCoursePresenter
import com.syvolio.man.contract.DeleteSelfBuildCourseContract.DeleteSelfBuildCourseView
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.model.DeleteSelfBuildCourseModelImp

class DeleteSelfBuildCoursePresenterImp(view:DeleteSelfBuildCourseView):BasePresenter<DeleteSelfBuildCourseView>(),DeleteSelfBuildCoursePresenter{

    private var model: DeleteSelfBuildCourseModel?=null
    /**
     * Nullable because detachView sets it to null. A callback already given to the model is not
     * affected.
     */
    var callback:DeleteSelfBuildCourseCallback?=null

    init {
        attachView(view)
        model= DeleteSelfBuildCourseModelImp()
        callback=object :DeleteSelfBuildCourseCallback{
            override fun deleteSelfBuildCourseSuccess() {
                getView().deleteSelfBuildCourseSuccess()
            }

            override fun deleteSelfBuildCourseFailed(msg: String) {
                getView().deleteSelfBuildCourseFailed(msg)
            }

            override fun onComplete() {
                getView().onComplete()
            }
        }
    }

    override fun detachView() {
        super.detachView()
        if(callback!=null){
            callback=null
        }
    }

    /**
     * The course ID goes to the model unchanged; the presenter does not check it for empty or
     * blank values.
     */
    override fun deleteSelfBuildCourse(courseID: String) {
        model?.deleteSelfBuildCourse(courseID, callback)
    }
}
