package com.velvilor.wallet.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvilor.wallet.api.SPUniqueBizServiceHelper;
import com.velvilor.wallet.bizbase.ui.SPBaseServiceActivity;

/**
 * The wallet's bill page. Its layout and requests are not in this source, so the
 * screen closes at once and its caller gets RESULT_CANCELED.
 */
public class SPWalletBillActivity extends SPBaseServiceActivity {

    public static void startActivityForResult(Activity activity, int keyServiceInstance) {
        Intent intent = new Intent(activity, SPWalletBillActivity.class);
        intent.putExtra("KEY_SERVICE_INSTANCE", keyServiceInstance);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected String getServiceName() {
        return SPUniqueBizServiceHelper.SERVICE_KEY_BILL_SERVICE;
    }
}
