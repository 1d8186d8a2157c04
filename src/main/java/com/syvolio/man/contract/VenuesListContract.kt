/*
 * Declares a keyword-filtered, unpaged load of venues returned as a plain List rather than
 * BaseListData: the Presenter takes the filter name, the Model fetches with a Callback, and the
 * View gets matching results.
 */
package com.syvolio.man.contract

import com.syvolio.main.entity.bean.VenuesBean
import com.syvolio.man.contract.base.BaseView

interface VenuesListContract{

    interface VenuesListView : BaseView{

        /**
         * 获取场馆列表成功
         * **/
        fun loadVenuesListSuccess(venues : List<VenuesBean>)


        /**
         * 获取场馆列表失败
         * @param msg 获取失败原因
         * **/
        fun loadVenuesListFailed(msg : String)

    }



    interface VenuesListPresenter{

        /**
         * 获取场馆列表
         * @param name 筛选关键字段
         * **/
        fun loadVenuesList(name : String)
    }



    interface VenuesListModel{

        /**
         * @param name 筛选关键字段
         * @param callback 请求场馆列表的回调接口
         * **/
        fun loadVenuesList(name: String, callback: VenuesListCallback?)
    }


    interface VenuesListCallback{

        /**
         * 获取场馆列表成功
         * **/
        fun loadVenuesListSuccess(venues : List<VenuesBean>)


        /**
         * 获取场馆列表失败
         * @param msg 获取失败原因
         * **/
        fun loadVenuesListFailed(msg : String)

        /**
         * Has no View counterpart; in the other contracts the same method ends the pull-to-refresh
         * loading state.
         */
        fun onComplete()

    }
}
