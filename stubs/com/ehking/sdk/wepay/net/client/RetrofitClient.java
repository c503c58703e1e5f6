/*
 * Stand-in for the EHKing wallet SDK (com.ehking.sdk.wepay), not served (vendor AAR).
 * The wallet server cannot be reached: every call of a created service fails with an
 * IOException, so no wallet action (top-up, withdrawal, red packet) ever goes through.
 */
package com.ehking.sdk.wepay.net.client;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Proxy;

import io.reactivex.Flowable;

public class RetrofitClient {
    public static final Companion Companion = new Companion();
    private static final RetrofitClient INSTANCE = new RetrofitClient();

    @SuppressWarnings("unchecked")
    public <T> T create(Context context, Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return Flowable.error(new IOException("wallet service not available"));
        });
    }

    public static final class Companion {
        public RetrofitClient getInstance() {
            return INSTANCE;
        }
    }
}
