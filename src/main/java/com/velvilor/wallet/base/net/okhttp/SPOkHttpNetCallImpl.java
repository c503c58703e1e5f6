/*
 * Wraps one SPOkHttpRequest as a sendable OkHttp call with optional per-call timeouts. Each send
 * builds a fresh Request and Call and keeps them in fields, so cancel and the getters act on the
 * latest. sendAsync runs onBefore and hands the call to SPOkHttpUtils on the main thread, while
 * sendSync blocks and parses the body into the given class.
 */
package com.velvilor.wallet.base.net.okhttp;

import android.text.TextUtils;

import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.net.SPINetCall;
import com.velvilor.wallet.base.net.SPINetCallback;
import com.velvilor.wallet.base.net.okhttp.request.SPOkHttpRequest;
import com.velvilor.wallet.base.util.SPAsyncUtil;
import com.velvilor.wallet.base.util.SPJsonUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class SPOkHttpNetCallImpl implements SPINetCall {

    private SPOkHttpRequest mOkHttpRequest;
    private Request request;
    private Call call;
    /**
     * These start at the shared default; a value of zero or less means the default is used again
     * when the call is built.
     */
    private long readTimeOut = SPOkHttpUtils.DEFAULT_MILLISECONDS;
    private long writeTimeOut = SPOkHttpUtils.DEFAULT_MILLISECONDS;
    private long connTimeOut = SPOkHttpUtils.DEFAULT_MILLISECONDS;
    private OkHttpClient clone;

    public SPOkHttpNetCallImpl(SPOkHttpRequest request) {
        mOkHttpRequest = request;
    }

    /**
     * Setters return this for chaining and take effect only on the next send, since buildCall
     * reads them there.
     */
    public SPOkHttpNetCallImpl readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public SPOkHttpNetCallImpl writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public SPOkHttpNetCallImpl connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    @Override
    public void sendAsync(final SPINetCallback callback) {
        call = buildCall();
        // onBefore 及请求分发都在主线程进行
        if (SPAsyncUtil.isMainThread()) {
            if (callback != null) {
                // The tag passed to onBefore is the request's user info entry under
                // KEY_REQUEST_TAG.
                callback.onBefore(mOkHttpRequest.getUserInfo().get("KEY_REQUEST_TAG"));
            }
            SPOkHttpUtils.getInstance().execute(this, callback);
        } else {
            // Off the main thread, onBefore and dispatch are posted to the main handler, so they
            // run later and in that order.
            SPAsyncUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onBefore(mOkHttpRequest.getUserInfo().get("KEY_REQUEST_TAG"));
                    }
                    SPOkHttpUtils.getInstance().execute(SPOkHttpNetCallImpl.this, callback);
                }
            });
        }
    }

    @Override
    public Object sendSync(Class c) throws IOException {
        call = buildCall();
        // Blocks the calling thread until the response arrives.
        Response response = call.execute();
        Object result = null;
        // An unsuccessful response is closed and null is returned; an empty body also yields null,
        // and a read or parse failure becomes IOException.
        if (response != null && response.isSuccessful()) {
            try {
                String res = response.body().string();
                SPLog.v("NET", String.format("Response(%s): %s", call.request().url().url().toString(), res));
                if (!TextUtils.isEmpty(res)) {
                    result = SPJsonUtil.fromJson(res, c);
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
        } else if (response != null) {
            response.close();
        }
        return result;
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private Call buildCall() {
        Call call = null;
        request = mOkHttpRequest.generateRequest();
        // A copy of the shared client is made when any timeout is positive, and each non-positive
        // one is replaced by the default. For example, read 5000 with write and conn 0 gives read
        // 5000 and the default for the other two. The fields keep the resolved values.
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            readTimeOut = (readTimeOut > 0 ? readTimeOut : SPOkHttpUtils.DEFAULT_MILLISECONDS);
            writeTimeOut = (writeTimeOut > 0 ? writeTimeOut : SPOkHttpUtils.DEFAULT_MILLISECONDS);
            connTimeOut = (connTimeOut > 0 ? connTimeOut : SPOkHttpUtils.DEFAULT_MILLISECONDS);
            OkHttpClient cloneClient = SPOkHttpUtils.getInstance().getOkHttpClient()
                    .newBuilder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                    .build();
            clone = cloneClient;
            call = cloneClient.newCall(request);
        } else {
            // When all three are non-positive, the shared client is used unchanged.
            call = SPOkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }


    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public SPOkHttpRequest getOkHttpRequest() {
        return mOkHttpRequest;
    }
}
