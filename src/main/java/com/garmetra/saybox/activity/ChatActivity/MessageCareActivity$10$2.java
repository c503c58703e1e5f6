/*
 * Confirm handler for a popup that signs the user out: it logs out of and disconnects from RongIM,
 * wipes the enclosing activity's ACHAT preferences while carrying two keys through the wipe, then
 * opens LoginActivity and closes every activity through AppManager.AppManager.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;

class MessageCareActivity$10$2 implements OnConfirmListener {
    final MessageCareActivity$10 this$1;

    MessageCareActivity$10$2(MessageCareActivity$10 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onConfirm() {
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // keep the client id and last phone across the wipe of the stored session
        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
        String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
        SharedPreferences.Editor editor = this.this$1.this$0.getSharedPreferences("ACHAT", 0).edit();
        // clear() drops every key in ACHAT, and apply() updates the in-memory copy at once, so the
        // puts below land after the wipe instead of being erased by it.
        editor.clear();
        editor.apply();
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
        // LoginActivity is requested before finishAllActivity runs, so a new screen is already on
        // its way when the open ones close.
        this.this$1.this$0.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
        AppManager.AppManager.finishAllActivity();
    }
}
