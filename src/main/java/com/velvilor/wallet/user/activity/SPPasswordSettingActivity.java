package com.velvilor.wallet.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvilor.wallet.api.SPSetPassWordService;
import com.velvilor.wallet.bizbase.ui.SPBaseServiceActivity;

/**
 * The wallet's payment password page. Its layout and requests are not in this source, so the
 * screen closes at once and its caller gets RESULT_CANCELED.
 */
public class SPPasswordSettingActivity extends SPBaseServiceActivity {

    public static void startActivityForResult(Activity activity, int keyServiceInstance, int requestCode) {
        Intent intent = new Intent(activity, SPPasswordSettingActivity.class);
        intent.putExtra("KEY_SERVICE_INSTANCE", keyServiceInstance);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected String getServiceName() {
        return SPSetPassWordService.SERVICE_KEY_PASSWORD_SERVICE;
    }
}
