/*
 * Parses a cached JSON string into the type argument given by the concrete subclass and declares
 * onCache for the parsed value, with onFail as an empty default. As in the network callback, the
 * type is read from the direct generic superclass, so the subclass must name a concrete class.
 */
package com.velvilor.wallet.base.net.cache;

import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.net.common.SPIRespCallback;
import com.velvilor.wallet.base.util.SPJsonUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SPGenericCacheCallback<T> implements SPIRespCallback<T> {

    @Override
    public T parseRawResponse(Object rawResponse) throws IOException {
        try {
            Type superclass = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            Class<T> clazz = (Class<T>) type;
            T resp = SPJsonUtil.fromJson((String) rawResponse, clazz);
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    public abstract void onCache(T resp, Object tag);

    public void onFail(SPError error, Object tag){}
}
