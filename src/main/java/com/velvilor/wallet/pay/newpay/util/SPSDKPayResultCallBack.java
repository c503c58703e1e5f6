/*
 * Ends a payment flow by matching the registered payment services against the activity's task id.
 */
package com.velvilor.wallet.pay.newpay.util;

import android.app.Activity;
import android.util.SparseArray;

import com.velvilor.wallet.api.SPPayService;
import com.velvilor.wallet.api.SPUniqueBizServiceHelper;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;

import java.util.Map;

public final class SPSDKPayResultCallBack {
    /**
     * Ends the payment running in the activity's task: its caller gets the result, the payment
     * is unregistered and the activity closes.
     */
    public static void payCallBack(Activity activity, int resultCode, String resultMessage, Map<String, String> payResultParam) {
        SparseArray<Object> services = SPServiceHelper.getServiceInstanceArray(SPUniqueBizServiceHelper.SERVICE_KEY_PAYMENT_SERVICE);
        if (services != null) {
            // Walks backwards so that removeAt does not shift indexes still to be visited. Every
            // service in the same task is removed and notified, not just the first.
            for (int i = services.size() - 1; i >= 0; i--) {
                SPPayService payService = (SPPayService) services.valueAt(i);
                if (payService.getTaskId() == activity.getTaskId()) {
                    services.removeAt(i);
                    SPWalletInterface.SPIPayResultCallback callback = payService.getPayCallback();
                    if (callback != null) {
                        callback.onPayResult(resultCode, resultMessage, payResultParam);
                    }
                }
            }
        }
        // Runs even when no service matched, so the screen always closes.
        activity.finish();
    }
}
