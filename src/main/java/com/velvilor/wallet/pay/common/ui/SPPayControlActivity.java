package com.velvilor.wallet.pay.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvilor.wallet.api.SPPayService;
import com.velvilor.wallet.api.SPUniqueBizServiceHelper;
import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;
import com.velvilor.wallet.bizbase.ui.SPBaseServiceActivity;
import com.velvilor.wallet.pay.newpay.util.SPSDKPayResultCallBack;

import java.util.HashMap;

/**
 * The wallet's cashier. Its pay pages are not in this source, so no payment is made: the caller
 * gets the result -1 (not paid) and the screen closes.
 */
public class SPPayControlActivity extends SPBaseServiceActivity {

    public static void startActivityForResult(Activity activity, int keyServiceInstance, int requestCode) {
        Intent intent = new Intent(activity, SPPayControlActivity.class);
        intent.putExtra("KEY_SERVICE_INSTANCE", keyServiceInstance);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPPayService payService = (SPPayService) SPServiceHelper.getServiceInstance(getServiceName(), mKeyServiceInstance);
        if (payService != null) {
            // The payment belongs to this task, which a later cashier start compares with.
            payService.setTaskId(getTaskId());
        }
        setResult(Activity.RESULT_CANCELED);
        SPSDKPayResultCallBack.payCallBack(this, -1, "支付未完成", new HashMap<String, String>());
    }

    @Override
    protected String getServiceName() {
        return SPUniqueBizServiceHelper.SERVICE_KEY_PAYMENT_SERVICE;
    }
}
