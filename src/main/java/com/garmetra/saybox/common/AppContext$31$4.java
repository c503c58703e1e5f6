/*
 * Confirm handler that logs out of and disconnects from RongIM and clears the "ACHAT" preferences,
 * keeping only client_id and last_phone. It then opens LoginActivity as a new task and finishes
 * all tracked activities. There are no try blocks, so any exception reaches the caller and stops
 * the later steps.
 */
package com.garmetra.saybox.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;

class AppContext$31$4 implements OnConfirmListener {
    final AppContext$31 this$1;

    AppContext$31$4(final AppContext$31 this$1) {
        this.this$1 = this$1;
    }

    public void onConfirm() {
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // Both values are read before the clear below, so they can be restored afterwards. Any
        // other key is dropped.
        String last_client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
        // The store is opened through this$1.this$0, while the reads and writes around it go
        // through the current activity.
        SharedPreferences sp = this.this$1.this$0.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", last_client_id);
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
        // The intent is built with the current activity but started from this$1.this$0. The
        // new-task flag lets that start work from a non-activity context.
        Intent intent = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.this$1.this$0.startActivity(intent);
        // Activities are finished only after LoginActivity has been started.
        AppManager.AppManager.finishAllActivity();
    }
}
