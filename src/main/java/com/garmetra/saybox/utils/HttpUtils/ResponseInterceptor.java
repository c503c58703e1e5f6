package com.garmetra.saybox.utils.HttpUtils;

import com.garmetra.saybox.utils.LogUtils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求拦截器:记录请求地址与返回状态
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        LogUtil.showLog("http " + request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
