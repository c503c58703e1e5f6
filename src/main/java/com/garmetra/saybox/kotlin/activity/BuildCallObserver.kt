/*
 * Observes a stream of response bodies for the call request; each of the four callbacks is empty,
 * so every result is ignored.
 */
package com.garmetra.saybox.kotlin.activity

import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody

class BuildCallObserver : io.reactivex.Observer<ResponseBody> {

    override fun onComplete() {//请求完成
    }

    override fun onSubscribe(disposable: Disposable) {//开始请求
    }

    override fun onNext(rb: ResponseBody) {//获取数据
    }

    override fun onError(throwable: Throwable) {//请求错误
    }
}
