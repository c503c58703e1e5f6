package com.garmetra.saybox.common;

import io.reactivex.disposables.Disposable;

/**
 * 保存当前页面请求的Disposable，页面销毁后用它取消请求
 * One shared slot: a later request overwrites it.
 */
public class RequestManager {

    public static final RequestManager RequestManager = new RequestManager();

    public Disposable currDisposable;

    private RequestManager() {
    }
}
