package com.welmebex.sdk.integrations.net.rxjava;

import android.app.Activity;

import com.welmebex.sdk.integrations.ui.fragment.IntegrationBaseFragment;
import com.welmebex.sdk.integrations.utlis.IntegrationToastUtil;

import io.reactivex.functions.Consumer;

/**
 * Error end of a fragment's wallet request: closes the fragment's loading dialog and refresh
 * spinner and shows the error.
 */
public class FailedFlowable implements Consumer<Throwable> {
    private final Activity activity;
    private final IntegrationBaseFragment fragment;

    public FailedFlowable(Activity activity, IntegrationBaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        fragment.hideLoadingDialog();
        fragment.finishBaseLayout();
        if (activity != null) {
            IntegrationToastUtil.showToast(activity, String.valueOf(throwable.getMessage()));
        }
    }
}
