package com.syvolio.man.contract.base;

/**
 * 业务逻辑 P层
 */
public interface IPresenter<V extends BaseView> {
    /**
     * 添加V
     */
    void attachView(V view);

    /**
     * 解绑
     */
    void detachView();

    /**
     * 判断是否绑定
     */
    Boolean isViewAttached();

}
