/*
 * Starts an empty activity and hands the running instance to a caller-supplied provider callback.
 * Each show overload stores the provider in SPObjectStore under its hashCode and passes that int
 * as an intent extra. onCreate looks the provider up and calls onActivityGot. onDestroy removes
 * the entry only when the activity is finishing, so a recreated instance, such as after a
 * configuration change, still finds the provider.
 */
package com.velvilor.wallet.base.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvilor.wallet.base.appertizers.SPAssert;
import com.velvilor.wallet.base.store.SPObjectStore;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;

public class SPBlankActivity extends SPBaseActivity implements View.OnClickListener {
    private static final String KEY_DIALOG_ACTIVITY_PROVIDER = "KEY_DIALOG_ACTIVITY_PROVIDER";

    public interface SPBlankActivityProvider {
        void onActivityGot(SPBlankActivity activity);
    }

    public static void show(SPBlankActivityProvider provider) {
        Intent intent = new Intent(SPContextProvider.getInstance().getApplication(), SPBlankActivity.class);
        // Needed because the start comes from the application context rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same hashCode is both the extra and the store key, so onCreate and onDestroy can
        // find the entry from the intent alone.
        intent.putExtra(KEY_DIALOG_ACTIVITY_PROVIDER, provider.hashCode());
        SPObjectStore.add(provider.hashCode(), provider);
        SPContextProvider.getInstance().getApplication().startActivity(intent);
    }

    public static void show(Activity fromActivity, SPBlankActivityProvider provider) {
        SPAssert.assertTrue("fromActivity shouldn't be null", fromActivity != null);
        // With no activity to start from, it falls back to the application-context launch and its
        // new-task flag.
        if (fromActivity == null) {
            show(provider);
            return;
        }
        Intent intent = new Intent(fromActivity, SPBlankActivity.class);
        intent.putExtra(KEY_DIALOG_ACTIVITY_PROVIDER, provider.hashCode());
        SPObjectStore.add(provider.hashCode(), provider);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int key = getIntent().getIntExtra(KEY_DIALOG_ACTIVITY_PROVIDER, -1);
        SPBlankActivityProvider dialogActivityProvider = (SPBlankActivityProvider) SPObjectStore.get(key);
        // If nothing is stored under the key, the activity stays blank and no callback runs.
        if (dialogActivityProvider != null) {
            dialogActivityProvider.onActivityGot(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On a configuration change isFinishing is false, so the provider stays stored for the
        // next instance.
        if (isFinishing()) {
            int key = getIntent().getIntExtra(KEY_DIALOG_ACTIVITY_PROVIDER, -1);
            SPObjectStore.remove(key);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view that uses this activity as its click listener closes it.
        finish();
    }
}
