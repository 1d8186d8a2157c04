/*
 * Loads courses through loadMySelfBuildCourse using the given path and pag values, and passes them
 * to an optional MyCourseContract callback. The response nests a BaseListData of CourseEntity
 * inside BaseObjData, and the callback receives that inner list wrapper rather than a bare list.
 * The request runs on the RxJava IO scheduler, with results on the Android main thread.
 */
package com.syvolio.man.contract.model

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.man.contract.MyCourseContract
import com.syvolio.man.contract.base.BaseModel
import com.syvolio.man.http.ProgressObserver
import com.syvolio.man.http.RetrofitHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCourseModelImp : BaseModel(), MyCourseContract.MyCourseModel {
    override fun loadMyCourse(path: String,pag:Int,callback: MyCourseContract.MyCourseCallback?){
        RetrofitHelper.getApi().loadMySelfBuildCourse(path,pag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :ProgressObserver<BaseObjData<BaseListData<CourseEntity>>>(){
                    override fun requestSuccess(t: BaseObjData<BaseListData<CourseEntity>>) {
                        if(callback != null){
                            // Only the outer code is checked. Code "0" passes t.data as received,
                            // with no null check, and any other code sends t.msg to
                            // loadMyCourseFailed.
                            if(t.code == "0"){
                                callback.loadMyCourseSuccess(t.data)
                            }else{
                                callback.loadMyCourseFailed(t.msg)
                            }
                        }
                    }

                    override fun onMError(e: String) {
                        if(callback != null){
                            // The error text e is forwarded unchanged.
                            callback.loadMyCourseFailed(e)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if(callback != null){
                            callback.onComplete()
                        }
                    }
                })
    }
}
