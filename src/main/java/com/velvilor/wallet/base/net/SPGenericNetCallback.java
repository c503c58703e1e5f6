/*
 * Turns the raw reply, a JSON string, into an object of the type argument a subclass supplies, and
 * gives empty before and after hooks, so a subclass only has to implement onSuccess; onError
 * returns false unless overridden.
 */
package com.velvilor.wallet.base.net;

import com.velvilor.wallet.base.appertizers.SPAssert;
import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.util.SPJsonUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 一个用来表示网络请求的类，和{@link com.velvilor.wallet.base.net.common.SPIRespCallback}不同，{@link SPINetCallback}额外接收一个TAG值，用来标识某一个请求，以便请求取消时能一一对应
 *
 */

public abstract class SPGenericNetCallback<T> implements SPINetCallback<T> {

    @Override
    public T parseRawResponse(Object rawResponse) throws IOException {
        try {
            Type superclass = getClass().getGenericSuperclass();
            // T is read from the direct generic superclass, so this works only when the subclass
            // extends SPGenericNetCallback with a concrete class such as
            // SPGenericNetCallback<Foo>; otherwise a cast fails and the catch runs.
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            Class<T> clazz = (Class<T>) type;
            T resp = SPJsonUtil.fromJson((String) rawResponse, clazz);
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            SPAssert.assertTrue("Please check your <T> param on SPGenericNetCallback(<T>)! Can't be null!", false);
            throw new IOException(e);
        }
    }

    @Override
    public void onBefore(Object tag) {

    }

    @Override
    public abstract void onSuccess(T data, Object tag);

    @Override
    public boolean onError(SPError error, Object tag) {
        return false;
    }

    @Override
    public void onAfter(Object tag) {

    }
}
