/*
 * Gives model classes one CompositeDisposable to collect RxJava subscriptions and dispose of them
 * together.
 */
package com.syvolio.man.contract.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseModel {
    var compositeDisposable: CompositeDisposable

    init {
        compositeDisposable = CompositeDisposable()
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Disposing the composite is final: anything added afterwards is disposed immediately.
     */
    fun detachDisposable() {
        compositeDisposable.dispose()
    }
}
