/*
 * Subscribes to a request returning a ResponseBody and ignores every event it emits.
 */
package com.garmetra.saybox.kotlin.activity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

// postUpdateVoiceState 请求的Observer，不处理结果
class PostUpdateVoiceStateObserver2(
    ) : Observer<ResponseBody> {

    override fun onComplete() {
    }

    override fun onSubscribe(disposable: Disposable) {
    }

    override fun onNext(rb: ResponseBody) {
    }

    /**
     * Errors are dropped, so a failed request is not reported.
     */
    override fun onError(throwable: Throwable) {
    }
}
