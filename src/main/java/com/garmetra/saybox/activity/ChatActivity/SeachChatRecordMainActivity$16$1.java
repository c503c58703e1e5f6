/*
 * Confirm handler that logs the user out. It does this by logging out of and disconnecting from
 * Rong IM and clearing the "ACHAT" preferences while carrying client_id and last_phone across the
 * clear. It then starts LoginActivity and finishes every activity AppManager tracks.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;

class SeachChatRecordMainActivity$16$1 implements OnConfirmListener {
    final SeachChatRecordMainActivity$16 outer;

    SeachChatRecordMainActivity$16$1(final SeachChatRecordMainActivity$16 outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm() {
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // These are captured first because editor.clear() would otherwise erase them.
        final String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
        final String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
        final SharedPreferences preferences = this.outer.activity.getSharedPreferences("ACHAT", 0);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
        // LoginActivity is started through this handler's activity, with AppManager's current
        // activity as the Intent's context.
        this.outer.activity.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
        AppManager.AppManager.finishAllActivity();
    }
}
