/*
 * Receives ResponseBody events and ignores all of them: subscribing, each item, errors and
 * completion do nothing.
 */
package com.garmetra.saybox.kotlin.activity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

class BuildCallObserver internal constructor() : Observer<ResponseBody> {
    override fun onSubscribe(disposable: Disposable) {}
    override fun onNext(rb: ResponseBody) {}
    override fun onError(throwable: Throwable) {}
    override fun onComplete() {}
}
