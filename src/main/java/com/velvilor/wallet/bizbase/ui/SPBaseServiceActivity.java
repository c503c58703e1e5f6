package com.velvilor.wallet.bizbase.ui;

import android.os.Bundle;

import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;

/**
 * A wallet screen run for one entry service: the service's key comes in the extra
 * "KEY_SERVICE_INSTANCE" (-1 when absent), and the service is dropped when the screen finishes,
 * so that the entry can be started again.
 */
public abstract class SPBaseServiceActivity extends SPBaseActivity {
    protected int mKeyServiceInstance = -1;

    /**
     * The SPServiceHelper key the screen's service is registered under.
     */
    protected abstract String getServiceName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyServiceInstance = getIntent().getIntExtra("KEY_SERVICE_INSTANCE", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && mKeyServiceInstance != -1) {
            SPServiceHelper.removeServiceInstance(getServiceName(), mKeyServiceInstance);
        }
    }
}
