/*
 * Observer of a ResponseBody request whose four callbacks all do nothing, so no result or error is
 * handled.
 */
package com.garmetra.saybox.kotlin.activity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

// postUpdateVoiceState 请求的Observer，不处理结果
class PostUpdateVoiceStateObserver3() : Observer<ResponseBody> {
    //ResponseBody 不是实体

    override fun onComplete() {

    }

    override fun onSubscribe(disposable: Disposable) {
    }

    override fun onNext(rb: ResponseBody) {

    }

    /**
     * Failures end silently here.
     */
    override fun onError(throwable: Throwable) {
    }
}
