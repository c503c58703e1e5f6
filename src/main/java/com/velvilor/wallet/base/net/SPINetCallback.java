/*
 * Adds four hooks to the parse step of SPIRespCallback, each receiving the request tag, so a
 * result or error can be matched to the request that produced it. CALLBACK_DEFAULT stands in when
 * no callback was set: each hook does nothing and onError returns false.
 */
package com.velvilor.wallet.base.net;

import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.net.common.SPIRespCallback;
import com.velvilor.wallet.base.util.SPJsonUtil;

import java.io.IOException;

/**
 * 一个用来表示网络请求的类，和{@link SPIRespCallback}不同，{@link SPINetCallback}额外接收一个TAG值，用来标识某一个请求，以便请求取消时能一一对应
 *
 */

public interface SPINetCallback<T> extends SPIRespCallback<T> {
    /**
     * 确保一层，当最外层的业务逻辑没有直接或间接设置callback时，那么callback不至于为null
     */
    SPINetCallback CALLBACK_DEFAULT = new SPINetCallback() {
        @Override
        public void onBefore(Object tag) {
        }

        @Override
        public Object parseRawResponse(Object rawResponse) throws IOException {
            try {
                // Any reply is parsed into SPBaseNetResponse; a non-String reply or a parse error
                // is rethrown as IOException.
                Object resp = SPJsonUtil.fromJson((String) rawResponse, SPBaseNetResponse.class);
                return resp;
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        }

        @Override
        public void onSuccess(Object response, Object tag) {
        }

        @Override
        public boolean onError(SPError error, Object tag) {
            return false;
        }

        @Override
        public void onAfter(Object tag) {
        }
    };

    void onBefore(Object tag);

    void onSuccess(T response, Object tag);

    boolean onError(SPError error, Object tag);

    void onAfter(Object tag);
}
