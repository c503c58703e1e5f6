/*
 * Observer whose callbacks are all empty: a request subscribed with it runs, and its body,
 * completion and errors are ignored.
 */
package com.garmetra.saybox.kotlin.activity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

class VoiceStateObserver : Observer<ResponseBody> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(rb: ResponseBody) {

    }

    override fun onError(e: Throwable) {
    }



}
