/*
 * Declares the two calls used to show and hide a progress dialog.
 */
package com.syvolio.man.http

/**
 * Describe:加载进度条处理器类
 */ //进度条显示处理接口,由子类实现相关方法,扩展不同的进度显示风格
interface IProgressAction {
    fun showProgressDialog()
    fun dismissProgressDialog()
}
