package com.velvilor.wallet.base.net.okhttp.request;

import com.velvilor.wallet.base.util.SPJsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST of the request's parameters as a JSON object, with its headers.
 */
public class SPOkHttpRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String mUrl;
    private final Map<String, String> mHeaders;
    private final Map<String, Object> mParams;
    private final Map<String, Object> mUserInfo = new HashMap<>();

    /**
     * @param tag identifies the request to its callback ("KEY_REQUEST_TAG" of getUserInfo)
     */
    public SPOkHttpRequest(String url, Map<String, String> headers, Map<String, Object> params, Object tag) {
        mUrl = url;
        mHeaders = headers;
        mParams = params;
        mUserInfo.put("KEY_REQUEST_TAG", tag);
    }

    public Map<String, Object> getUserInfo() {
        return mUserInfo;
    }

    public Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(mUrl);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            // okhttp refuses null header values; an unset header is left out.
            if (header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder.post(RequestBody.create(SPJsonUtil.toJson(mParams), JSON)).build();
    }
}
