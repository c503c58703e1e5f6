/*
 * Holds an RxJava observer for a response body that takes no action on any callback, so
 * subscribing with it runs the request and discards its result and any error.
 */
package com.garmetra.saybox.kotlin.activity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

class AcceptCallObserver internal constructor() : Observer<ResponseBody> {
    override fun onSubscribe(disposable: Disposable) {}
    override fun onNext(rb: ResponseBody) {}
    override fun onError(throwable: Throwable) {}
    override fun onComplete() {}
}
