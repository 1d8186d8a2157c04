/*
 * Callbacks shared by the contract views for loading, network errors, token errors and completion.
 */
package com.syvolio.man.contract.base

interface BaseView {

    fun showProgressLoading(msg: String?)

    fun hideLoading()

    fun onNetworkError()

    fun onTokenError()

    fun onComplete()
}
