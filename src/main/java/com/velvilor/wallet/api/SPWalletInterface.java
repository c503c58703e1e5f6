package com.velvilor.wallet.api;

import android.app.Activity;

import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.net.SPINetResponse;

import java.util.Map;

/**
 * Callbacks and services a host app gives to SPWalletApi.
 */
public interface SPWalletInterface {

    /**
     * Asked when the wallet needs the host's login; the host answers through notify.
     */
    interface SPIAppLoginCallback {
        void doAppLogin(Activity activity, SPIAppLoginResultNotify notify);
    }

    interface SPIAppLoginResultNotify {
        void loginSucceed(SPAuthInfo authInfo);

        void loginFailed(String reason);
    }

    interface SPIBindCardResultCallback {
    }

    /**
     * Device and location values for tracking; any of them may be null.
     */
    interface SPIHostAppInfoProvider {
        String getLongitude();

        String getLatitude();

        String getChannelId();

        String getIMEI();

        String getIMSI();

        String getDhid();

        String getAndroidId();

        String getMacAddress();
    }

    interface SPIIdentityCheckCallback {
        void onSuccess(int resultCode, String resultMessage);

        void onFail(int resultCode, String resultMessage);
    }

    /**
     * resultCode -3 means the payment was cancelled.
     */
    interface SPIPayResultCallback {
        void onPayResult(int resultCode, String resultMessage, Map<String, String> payResultParam);
    }

    /**
     * The implementing class must name T directly, e.g. implements SPIQueryServiceCallback&lt;Foo&gt;:
     * the response is parsed into that class.
     */
    interface SPIQueryServiceCallback<T extends SPINetResponse> {
        void onQueryStart();

        void onQuerySuccess(T response);

        void onQueryFail(SPError error);
    }

    interface SPIZenmenAppService {
    }
}
