/*
 * Holds the wallet login session in mCurrentUserInfo, restored from saved storage at construction
 * only while its wallet token is still valid. Host login is delegated to a callback kept in
 * SPObjectStore. When it succeeds, the host's token and uhid are exchanged for a wallet session
 * through a third-login request, and every waiting listener gets one result before the list is
 * cleared. logout clears the saved info and sends a delete-token request without waiting for its
 * reply. Token exchange must start on the main thread, and mIsInThirdLoginProgress and
 * mThirdLoginNetCall track the in-flight request so callers can query or cancel it.
 */
package com.velvilor.wallet.auth;

import android.text.TextUtils;

import com.velvilor.wallet.api.SPAuthInfo;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.auth.net.request.SPDeleteTokenReq;
import com.velvilor.wallet.auth.net.request.SPThirdLoginReq;
import com.velvilor.wallet.auth.net.response.SPThirdLoginResp;
import com.velvilor.wallet.base.appertizers.SPAssert;
import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.net.SPGenericNetCallback;
import com.velvilor.wallet.base.net.SPINetCall;
import com.velvilor.wallet.base.net.SPINetRequest;
import com.velvilor.wallet.base.store.SPObjectStore;
import com.velvilor.wallet.base.util.SPAsyncUtil;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;
import com.velvilor.wallet.bizbase.other.SPHostAppInfoHelper;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SPAuthServiceImpl implements SPIAuthService {
    private static final String KEY_APP_LOGIN_CALLBACK = "APP_LOGIN_CALLBACK";
    /**
     * Null means logged out; isLogin reads nothing else.
     */
    private SPUserInfo mCurrentUserInfo;
    private boolean mIsInThirdLoginProgress;
    private SPINetCall mThirdLoginNetCall;
    /**
     * Listeners waiting on the in-flight exchange, held without duplicates; onAuthSucceed and
     * onAuthFail notify them all and empty the list.
     */
    private List<SPIAuthCallback> mLoginListeners = new ArrayList<SPIAuthCallback>();
    /**
     * Replaced on every doAppLogin call. The login-result callback reads this field when the
     * result arrives, so it reports to the most recent proxy.
     */
    private SPIAuthCallback mAuthCallbackProxy;

    private SPAuthServiceImpl() {
        SPUserInfo lastUserInfo = SPAuthServiceHelper.getSavedUserInfo();
        if (lastUserInfo != null) {
            // check wallet token
            if (SPAuthServiceHelper.isWalletTokenValid(lastUserInfo)) {
                mCurrentUserInfo = lastUserInfo;
            } else {
                // An expired saved session is wiped from storage, so the service starts logged
                // out.
                SPAuthServiceHelper.clearCurrentUserInfo();
            }
        }
    }

    @Override
    public void setAppLoginCallback(SPWalletInterface.SPIAppLoginCallback callback) {
        // A null callback is ignored, leaving any earlier registered callback in place.
        if (callback != null) {
            SPObjectStore.add(KEY_APP_LOGIN_CALLBACK, callback);
        }
    }

    @Override
    public void doAppLogin(SPBaseActivity activity, SPIAuthCallback callback) {
        // A null callback yields a null proxy, so a later login failure is logged but reported to
        // no one.
        mAuthCallbackProxy = (callback == null) ? null : new SPWalletAuthCallbackProxy(activity, callback);
        SPWalletInterface.SPIAppLoginCallback appLoginCallback = (SPWalletInterface.SPIAppLoginCallback) SPObjectStore.get(KEY_APP_LOGIN_CALLBACK);
        SPAssert.assertTrue("Why call 'doAppLogin' but callback is null?", appLoginCallback != null);
        SPLog.d("AUTH", String.format("appLogin callback is null?: %b", appLoginCallback == null));
        if (appLoginCallback != null) {
            appLoginCallback.doAppLogin(activity, new SPWalletInterface.SPIAppLoginResultNotify() {
                @Override
                public void loginSucceed(SPAuthInfo authInfo) {
                    // The host's user token, uhid and the extra_lianxin_token extra become
                    // outToken, uhid and lxToken of the exchange, with the proxy as listener.
                    exchangeTokenIfNecessaryWithListener(mAuthCallbackProxy, authInfo.getUserToken(),
                            authInfo.getUhid(), authInfo.getStringExtra("extra_lianxin_token"));
                }

                @Override
                public void loginFailed(String reason) {
                    SPLog.w("AUTH", reason);
                    if (mAuthCallbackProxy != null) {
                        // Host login failures are reported with code 2001 and the host's reason
                        // text.
                        mAuthCallbackProxy.onAuthFail(new SPError("2001", reason));
                    }
                }
            });
        }
    }

    @Override
    public void clearAppLoginCallback() {
        SPObjectStore.remove(KEY_APP_LOGIN_CALLBACK);
    }

    @Override
    public void exchangeTokenIfNecessaryWithListener(SPIAuthCallback listener, String outToken, String uhid, String lxToken) {
        SPAssert.assertTrue("Please invoke from main thread!", SPAsyncUtil.isMainThread());
        if (TextUtils.isEmpty(uhid) || TextUtils.isEmpty(outToken)) {
            // If this assertion does not stop execution, doExchangeToken later fails the listeners
            // with code 1002 instead.
            SPAssert.assertTrue("exchangeToken: uhid & userToken should't be null", false);
        }
        if (listener != null) {
            // onAuthStart fires before the outcome is known, even when a cached session answers at
            // once.
            listener.onAuthStart(); // callback execute on main thread
        }
        // Example: the same outToken and uhid with an unexpired wallet token reuses the cached
        // user with no network call.
        if (isCurrentUserValid(outToken, uhid)) {
            if (listener != null) {
                listener.onAuthSucceed(mCurrentUserInfo);
            }
        } else {
            if (isLogin()) {
                // A different user or an expired token ends the old session first, which also
                // sends its delete-token request.
                logout();
            }
            // The contains check stops a listener from being notified twice when exchange is
            // requested again before the first reply.
            if (listener != null && !mLoginListeners.contains(listener)) {
                mLoginListeners.add(listener);
            }
            doExchangeToken(outToken, uhid, lxToken);
        }
    }

    @Override
    public SPUserInfo getUserInfo() {
        if (isLogin()) {
            SPAssert.assertTrue("Login, but userInfo is null", mCurrentUserInfo != null);
        }
        return mCurrentUserInfo;
    }

    @Override
    public boolean isLogin() {
        return mCurrentUserInfo != null;
    }

    private boolean isCurrentUserValid(String userToken, String uhid) {
        // All three must hold: stored outToken equals userToken, stored uhid equals uhid, and the
        // wallet token is still valid.
        return mCurrentUserInfo != null && mCurrentUserInfo.getOutToken().equals(userToken)
                && mCurrentUserInfo.getUhid().equals(uhid) && SPAuthServiceHelper.isWalletTokenValid(mCurrentUserInfo);
    }

    @Override
    public void logout() {
        if (isLogin()) {
            // Captured before clearing, because the delete-token request needs them as headers.
            String outToken = mCurrentUserInfo.getOutToken();
            String thirdToken = mCurrentUserInfo.getThirdToken();
            String uhid = mCurrentUserInfo.getUhid();
            SPAuthServiceHelper.clearCurrentUserInfo();
            SPINetRequest reqCase = new SPDeleteTokenReq();
            //头信息
            reqCase.addHeader("outToken", outToken);
            reqCase.addHeader("app_access_token", thirdToken);
            reqCase.addHeader("uhId", uhid);
            // Sent with a null callback, so its result is ignored and logout never waits on the
            // network.
            reqCase.buildNetCall().sendAsync(null);
            mCurrentUserInfo = null;
        }
    }

    @Override
    public void preCheckWalletEntryAuthInfo(SPAuthInfo authInfo) {
        // A null authInfo ends any existing session. A non-null one only records its uhid and does
        // not compare it with the current user; that comparison happens at token exchange.
        if (authInfo == null) {
            if (isLogin()) {
                logout();
            }
        }
        if (authInfo != null) {
            SPHostAppInfoHelper.setAppUhid(authInfo.getUhid());
        }
    }

    private void doExchangeToken(final String outToken, final String uhid, final String lxToken) {

        // Empty token or uhid fails every waiting listener with code 1002, and no request is sent.
        if (TextUtils.isEmpty(outToken) || TextUtils.isEmpty(uhid)) {
            onAuthFail(new SPError("1002",
                    String.format("Invalid param, outToken:(%s), uhid:(%s)", outToken, uhid)));
            return;
        }
        SPINetRequest netRequest = new SPThirdLoginReq.Builder().outToken(outToken).uhid(uhid).build();
        netRequest.addHeader("outToken", outToken);
        netRequest.addHeader("uhId", uhid);
        netRequest.addParam("lxToken", lxToken);
        // Kept in a field so cancelThirdLogin can cancel this request.
        mThirdLoginNetCall = netRequest.buildNetCall();
        mThirdLoginNetCall.sendAsync(new SPGenericNetCallback<SPThirdLoginResp>() {
            @Override
            public void onBefore(Object identify) {
                super.onBefore(identify);
                // Set in onBefore and cleared in onAfter, so isInThirdLoginProgress spans the
                // whole request.
                mIsInThirdLoginProgress = true;
            }

            @Override
            public void onSuccess(SPThirdLoginResp resp, Object identify) {

                // The timestamp is the local time when the response arrives, not when the request
                // was sent.
                SPUserInfo.Builder tmpBuilder = new SPUserInfo.Builder().outToken(outToken).uhid(uhid).
                        tokenTimestamp(System.currentTimeMillis());
                // A null response or resultObject still produces a logged-in user that has only
                // outToken, uhid and timestamp.
                if (resp != null && resp.resultObject != null) {
                    tmpBuilder.loginName(resp.resultObject.loginName).memberId(resp.resultObject.memberId)
                            .thirdToken(resp.resultObject.thirdToken);
                }

                mCurrentUserInfo = tmpBuilder.build();
                // putStringExtra drops empty values, so an empty lxToken is not stored.
                mCurrentUserInfo.putStringExtra("lx_token", lxToken);
                // Saved before listeners are notified, so they already see the stored session.
                SPAuthServiceHelper.saveUserInfo(mCurrentUserInfo);
                onAuthSucceed();
            }

            @Override
            public boolean onError(SPError error, Object identify) {
                // The previous session was already logged out before the request, so a failed
                // exchange leaves the service logged out.
                mCurrentUserInfo = null;
                SPError tmpError = new SPError(error.getCode(), error.getMessage());
                onAuthFail(tmpError);
                return true;
            }

            @Override
            public void onAfter(Object identify) {
                super.onAfter(identify);
                mIsInThirdLoginProgress = false;
            }
        });
    }

    @Override
    public boolean isInThirdLoginProgress() {
        return mIsInThirdLoginProgress;
    }

    @Override
    public void cancelThirdLogin() {
        if (mThirdLoginNetCall != null) {
            mThirdLoginNetCall.cancel();
        }
    }

    private void onAuthSucceed() {
        Iterator<SPIAuthCallback> iterator = mLoginListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onAuthSucceed(mCurrentUserInfo);
        }
        // Cleared only after every listener has run, so each one gets exactly one result per
        // exchange.
        mLoginListeners.clear();
    }

    private void onAuthFail(SPError error) {
        Iterator<SPIAuthCallback> iterator = mLoginListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onAuthFail(error);
        }
        mLoginListeners.clear();
    }
}
