package com.syvolio.man.contract

import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.man.contract.base.BaseView

/**
 * 个人中心，招聘列表 契约类
 * **/
interface RecruitListContract{

    interface RecruitListView : BaseView{

        /**
         * 加载招聘列表数据成功
         * @ param data 招聘列表数据
         * **/
        fun loadRecruitListSuccess(data : BaseListData<RecruitBean>)


        /**
         * 加载招聘列表数据失败
         * @param msg 数据加载失败的原因
         * **/
        fun loadRecruitListFailed(msg : String)
    }



    /**
     * Page comes first and city id second. cityId is a String, like the ids used in
     * ProvinceCityDistrictContract.
     */
    interface RecruitListPresenter{

        /**
         * 加载招聘列表数据
         * @param pag 加载的页数
         * @param cityId 城市id
         * **/
        fun loadRecruitList( pag : Int , cityId : String)
    }



    interface RecruitListModel{

        /**
         * 加载招聘列表数据
         * @param pag 加载的页数
         * @param cityId 城市id
         * @param callback 从服务器获取数据之后的回调接口
         * **/
        fun loadRecruitList(pag: Int, cityId: String, callback: RecruitListCallback?)
    }



    /**
     * Results use the same BaseListData<RecruitBean> page type as RecruitListView. onComplete
     * carries nothing.
     */
    interface RecruitListCallback{

        /**
         * 加载招聘列表数据成功
         * @ param data 招聘列表数据
         * **/
        fun loadRecruitListSuccess(data : BaseListData<RecruitBean>)


        /**
         * 加载招聘列表数据失败
         * @param msg 数据加载失败的原因
         * **/
        fun loadRecruitListFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()
    }

}
