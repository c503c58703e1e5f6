/*
 * When the dialog is confirmed, logs out of and disconnects from RongIM, then resets the "ACHAT"
 * preferences while keeping the client id and last phone. It then starts LoginActivity and
 * finishes the open activities through AppManager.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;

class GroupStatusLogoutConfirmListener implements OnConfirmListener {
    GroupStatusLogoutConfirmListener(final GroupStatusObserver outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm() {
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // Both values are read before the clear and written back after it, so they outlast the
        // reset.
        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
        SharedPreferences.Editor sp1 = outer.activity.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
        sp1.clear();
        sp1.apply();
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
        // The current activity's context is used for the intent, and LoginActivity is started
        // before finishAllActivity runs.
        outer.activity.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
        AppManager.AppManager.finishAllActivity();
    }

    final GroupStatusObserver outer;
}
