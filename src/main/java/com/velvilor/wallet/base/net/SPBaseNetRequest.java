/*
 * Subclasses name the operation and add headers and params; buildNetCall then joins the gateway
 * host with that path and hands both maps and the request itself to the OkHttp call.
 */
package com.velvilor.wallet.base.net;

import com.velvilor.wallet.base.net.okhttp.SPOkHttpNetCallImpl;
import com.velvilor.wallet.base.net.okhttp.request.SPOkHttpRequest;
import com.velvilor.wallet.bizbase.config.SPConstantApi;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to one operation of the wallet gateway (SPConstantApi.getBaseHostOrigin()).
 */
public abstract class SPBaseNetRequest implements SPINetRequest {
    /**
     * A second header or param with the same name replaces the first.
     */
    protected final Map<String, String> mHeaders = new HashMap<>();
    protected final Map<String, Object> mExtraParams = new HashMap<>();

    /**
     * Path of the operation under the gateway, starting with '/'.
     */
    protected abstract String getOperation();

    @Override
    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    @Override
    public void addParam(String name, String value) {
        mExtraParams.put(name, value);
    }

    @Override
    public SPINetCall buildNetCall() {
        // The request object goes along as the tag, so callbacks get it back in onSuccess, onError
        // and onAfter.
        return new SPOkHttpNetCallImpl(new SPOkHttpRequest(SPConstantApi.getBaseHostOrigin() + getOperation(),
                mHeaders, mExtraParams, this));
    }
}
