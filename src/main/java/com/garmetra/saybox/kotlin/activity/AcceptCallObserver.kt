/*
 * Subscribes to a stream of response bodies; every callback body is empty, so neither data,
 * completion nor errors change anything here.
 */
package com.garmetra.saybox.kotlin.activity

import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

class AcceptCallObserver : io.reactivex.Observer<ResponseBody> {

    override fun onComplete() {
    }

    override fun onSubscribe(disposable: Disposable) {
    }

    override fun onNext(rb: ResponseBody) {
    }

    override fun onError(throwable: Throwable) {
    }
}
