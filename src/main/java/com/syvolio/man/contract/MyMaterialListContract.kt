/*
 * Declares a paged load of the user's material list, whose items are typed as teaching plan detail
 * entities: the Presenter passes a page number to the Model, the Model answers through a Callback,
 * and the View shows success or failure.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心，我的资料 契约类
 * **/
interface MyMaterialListContract{

    interface MyMaterialView : BaseView{

        /**
         * 获取我的资料数据成功
         * **/
        fun loadMyMaterialSuccess(materialList : BaseListData<TeachingPlanDetailEntity>)


        /**
         * 获取我的资料数据失败
         * **/
        fun loadMyMaterialFailed(msg : String)
    }



    interface MyMaterialPresenter{

        /**
         * 获取我的资料数据
         * @param pag 要加载的页数
         * **/
        fun loadMyMaterial(pag : Int)
    }


    /**
     * The callback type is nullable, so an implementation has to handle being given none.
     */
    interface MyMaterialModel{
        /**
         * 获取我的资料数据
         * @param pag 要加载的页数
         * @param callback 获取服务器数据后的回调接口
         * **/
        fun loadMyMaterial(pag: Int, callback: MyMaterialCallback?)
    }



    /**
     * Adds onComplete beyond the View's methods so the loading state can end separately from the
     * result.
     */
    interface MyMaterialCallback{
        /**
         * 获取我的资料数据成功
         * **/
        fun loadMyMaterialSuccess(materialList: BaseListData<TeachingPlanDetailEntity>)


        /**
         * 获取我的资料数据失败
         * **/
        fun loadMyMaterialFailed(msg: String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }

}
