package com.syvolio.man.contract

import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.man.contract.base.BaseView

/**
 * 掌上教练，运营学习列表 契约类
 * **/
interface OperationStudyListContract{

    /**
     * Receives one page wrapped in BaseListData. OperationStudyListCallback hands over exactly the
     * same wrapper type.
     */
    interface OperationStudyListView : BaseView{

        /**
         * 加载运营学习列表数据成功
         * @param data 运营学习列表数据
         * **/
        fun loadOperationStudyListSuccess(data : BaseListData<OperationStudyEntity>)


        /**
         * 加载运营学习列表数据失败
         * @param msg 数据加载失败的原因
         * **/
        fun loadOperationStudyListFailed(msg : String)
    }


    interface OperationStudyListPresenter{

        /**
         * 加载运营学习列表数据
         * @param pag 要加载的页数
         * **/
        fun loadOperationStudyList(pag : Int)
    }


    interface OperationStudyListModel{
        /**
         * 加载运营学习列表数据
         * @param pag 要加载的页数
         * @param callback 服务器返回数据结果的回调接口
         * **/
        fun loadOperationStudyList(pag: Int, callback: OperationStudyListCallback?)
    }


    /**
     * The two result methods match the View. onComplete is separate, so a caller must not treat it
     * as success.
     */
    interface OperationStudyListCallback{
        /**
         * 加载运营学习列表数据成功
         * @param data 运营学习列表数据
         * **/
        fun loadOperationStudyListSuccess(data : BaseListData<OperationStudyEntity>)


        /**
         * 加载运营学习列表数据失败
         * @param msg 数据加载失败的原因
         * **/
        fun loadOperationStudyListFailed(msg : String)


        /**
         * 当数据加载完成后去结束下拉刷新控件去加载状态
         * **/
        fun onComplete()

    }

}
