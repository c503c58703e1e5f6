/*
 * RxJava observer of ResponseBody that ignores every event. Subscribing with it runs the request
 * but drops the body, the completion and any error.
 */
package com.garmetra.saybox.common;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class NoopResponseObserver implements Observer<ResponseBody> {
    public void onComplete() {
    }

    public void onError(Throwable throwable) {
    }

    public void onNext(ResponseBody responseBody) {
    }

    public void onSubscribe(Disposable disposable) {
    }
}
