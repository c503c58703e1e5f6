/*
 * Builds the request objects for four query kinds and runs a query once the user's token has been
 * exchanged. queryServiceAsync first asks the auth service to exchange the token when needed. It
 * then sends the request and parses the JSON reply into the type named by the callback's generic
 * argument. Failures from either the auth step or the network go to onQueryFail.
 */
package com.velvilor.wallet.api;

import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.net.SPINetRequest;
import com.velvilor.wallet.base.net.SPINetResponse;
import com.velvilor.wallet.base.net.SPStringNetCallback;
import com.velvilor.wallet.base.util.SPJsonUtil;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;
import com.velvilor.wallet.bizbase.request.SPQueryInfoReq;
import com.velvilor.wallet.bizbase.request.SPQueryInfoV3Req;
import com.velvilor.wallet.charge_transfer_withdraw.request.SPQueryTransferTimeReq;
import com.velvilor.wallet.user.request.SPQueryHpsCardReq;

import java.lang.reflect.ParameterizedType;

public final class SPQueryServiceHelper {

    public static final int QUERYSERVICE_QUERY_INFO = 1;
    public static final int QUERYSERVICE_QUERY_BINDCARD = 2;
    public static final int QUERYSERVICE_QUERY_REALNAME_PWD = 3;
    public static final int QUERYSERVICE_QUERY_TRANSFER_TIME = 4;

    /**
     * Maps a QUERYSERVICE_* constant to a new request, and any other value returns null. The info
     * and bind-card queries carry the current time in milliseconds as reqTime. The
     * real-name/password query carries fixed isNeedPaymentTool and merchantNo values, and the
     * transfer-time query adds no params.
     */
    public static SPINetRequest getRequestByType(int infoType){
        SPINetRequest request =null;
        switch (infoType){
            case QUERYSERVICE_QUERY_INFO:
                request = new SPQueryInfoReq();
                request.addParam("reqTime", String.valueOf(System.currentTimeMillis()));
                break;
            case QUERYSERVICE_QUERY_BINDCARD:
                request = new SPQueryHpsCardReq();
                request.addParam("reqTime", String.valueOf(System.currentTimeMillis()));
                break;
            case QUERYSERVICE_QUERY_REALNAME_PWD:
                request = new SPQueryInfoV3Req();
                request.addParam("isNeedPaymentTool","N");
                request.addParam("merchantNo", "10000");
                break;
            case QUERYSERVICE_QUERY_TRANSFER_TIME:
                request = new SPQueryTransferTimeReq();
                break;
        }
        return request;
    }

    public static <T extends SPINetResponse> void queryServiceAsync(final SPAuthInfo authInfo, final SPINetRequest request,
                                                                    final SPWalletInterface.SPIQueryServiceCallback<T> callback) {
        // A null or invalid auth info ends the call after a warning and invokes no callback
        // method, so the caller gets neither a start nor a failure.
        if (authInfo == null || !authInfo.isValid()) {
            SPLog.w("NET", "Invalid auth info from queryServiceAsync!");
            return;
        }

        SPModuleServiceManager.getInstance().getAuthService().exchangeTokenIfNecessaryWithListener(new SPIAuthCallback() {
            @Override
            public void onAuthStart() {
                if (callback != null) {
                    callback.onQueryStart();
                }
            }

            @Override
            public void onAuthSucceed(final SPIUser user) {

                // The request is sent only after auth succeeds; the SPIUser passed in is not used
                // here.
                request.buildNetCall().sendAsync(new SPStringNetCallback() {
                    @Override
                    public void onSuccess(String response, Object extra) {
                        if(callback != null) {
                            // Response type is taken from the callback's generic type argument
                            ParameterizedType pt = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                            // This needs the callback's class to list the query callback
                            // interface, with a concrete type argument, as its first directly
                            // implemented interface. For example, an anonymous class of
                            // SPIQueryServiceCallback<X> gives X, while a lambda or a class that
                            // only inherits the interface does not match the cast.
                            Class<T> classz = (Class<T>) pt.getActualTypeArguments()[0];
                            T t =  SPJsonUtil.fromJson(response, classz);
                            callback.onQuerySuccess(t);
                        }
                    }

                    @Override
                    public boolean onError(SPError error, Object extra) {
                        if(callback != null){
                            callback.onQueryFail(error);
                        }
                        return true;
                    }
                });
            }

            @Override
            public void onAuthFail(SPError error) {
                if (callback != null) {
                    callback.onQueryFail(error);
                }
            }
        }, authInfo.getUserToken(), authInfo.getUhid(), authInfo.getStringExtra("extra_lianxin_token"));
    }
}
