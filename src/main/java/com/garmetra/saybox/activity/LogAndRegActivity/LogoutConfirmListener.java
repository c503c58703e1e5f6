/*
 * Logs the user out when the confirm button is pressed. It ends the RongIM session, wipes the
 * "ACHAT" shared preferences, and keeps only client_id and last_phone. It then closes every
 * tracked activity and opens LoginActivity. The order of these steps matters, because the kept
 * values must be read before the wipe and written back after it.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;

class LogoutConfirmListener implements OnConfirmListener {
    final LogoutConfirmOwner owner;

    LogoutConfirmListener(final LogoutConfirmOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // logout() and then disconnect() end the IM session before any local state is wiped.
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // Read before the clear below, so these two keys are the only values carried across the
        // reset; an unset key comes back as "".
        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
        SharedPreferences.Editor editor = owner.activity.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the putString calls that follow act on the cleared store.
        editor.clear();
        editor.apply();
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
        AppManager.AppManager.finishAllActivity();
        // Runs after finishAllActivity, so LoginActivity becomes the only screen left in the task.
        owner.activity.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));

    }
}
