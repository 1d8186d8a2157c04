package com.syvolio.man.http

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Observer of one request: the response goes to [requestSuccess]; a transport error to [onMError], then [onComplete]. */
abstract class ProgressObserver<T : Any> : Observer<T> {

    abstract fun requestSuccess(t: T)

    abstract fun onMError(e: String)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        requestSuccess(t)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onMError(e.message ?: e.toString())
        onComplete()
    }

    override fun onComplete() {}
}
