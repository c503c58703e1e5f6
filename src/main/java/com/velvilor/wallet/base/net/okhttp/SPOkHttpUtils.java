/*
 * Wraps each call in an OkHttp Callback: a transport failure, a non-2xx status, and a body that
 * cannot be read or parsed each become an SPError with one of SPNetHelper's codes. A good body is
 * parsed on the network thread, and only the parsed result is posted to the main thread;
 * deliverError decides whether a toast is shown.
 */
package com.velvilor.wallet.base.net.okhttp;

import android.widget.Toast;

import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.base.SPContextProvider;
import com.velvilor.wallet.base.net.SPINetCallback;
import com.velvilor.wallet.base.net.SPNetHelper;
import com.velvilor.wallet.base.util.SPAsyncUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Runs the wallet's calls on one OkHttpClient and hands the results to their callbacks on the
 * main thread: onSuccess or onError, then onAfter.
 */
final class SPOkHttpUtils {
    static final long DEFAULT_MILLISECONDS = 10_000L;
    private static final SPOkHttpUtils sINSTANCE = new SPOkHttpUtils();
    /**
     * One client serves every wallet call, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    static SPOkHttpUtils getInstance() {
        return sINSTANCE;
    }

    OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    void execute(SPOkHttpNetCallImpl netCall, SPINetCallback callback) {
        // A null callback is replaced by the default, so the code below never has to check for it.
        final SPINetCallback cb = callback != null ? callback : SPINetCallback.CALLBACK_DEFAULT;
        // The tag is the request object that SPBaseNetRequest passed when it built the call.
        final Object tag = netCall.getOkHttpRequest().getUserInfo().get("KEY_REQUEST_TAG");
        netCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(cb, new SPError(SPNetHelper.ERROR_NETWORK, e.getMessage()), tag);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(cb, new SPError(SPNetHelper.ERROR_HTTP, "HTTP " + response.code()), tag);
                        return;
                    }
                    // Reading the body and parsing it can both throw; either one lands in the
                    // catch below as ERROR_PARSE.
                    String body = response.body().string();
                    SPLog.v("NET", String.format("Response(%s): %s", call.request().url(), body));
                    final Object result = cb.parseRawResponse(body);
                    SPAsyncUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(result, tag);
                            cb.onAfter(tag);
                        }
                    });
                } catch (Exception e) {
                    deliverError(cb, new SPError(SPNetHelper.ERROR_PARSE, e.getMessage()), tag);
                } finally {
                    // Closing here frees the connection on every path, including the early return
                    // for a bad status.
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final SPINetCallback cb, final SPError error, final Object tag) {
        SPAsyncUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // An error of the network layer that the callback leaves is shown here.
                if (!cb.onError(error, tag) && SPNetHelper.getGeneralNetErrorCodeList().contains(error.getCode())) {
                    Toast.makeText(SPContextProvider.getInstance().getApplication(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // onAfter runs after onError in every case, just as it follows onSuccess on the
                // success path.
                cb.onAfter(tag);
            }
        });
    }
}
