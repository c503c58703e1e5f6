/*
 * Prepares a third-party account binding when the confirm button is pressed. It ends the RongIM
 * session and wipes the "ACHAT" preferences, keeping client_id and last_phone. It calls
 * CommonUtils.disableAccount and then opens ThirdBindCommonLoginActivity with the owner's openid
 * and the previous login mode. Unlike LogoutConfirmListener, it starts the new screen before
 * closing the tracked activities.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;

class ThirdPartyBindConfirm implements OnConfirmListener {
    final ThirdPartyBindOwner owner;

    ThirdPartyBindConfirm(final ThirdPartyBindOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // These values are read before the wipe and written back after it, so they are the only
        // keys kept; missing keys become "".
        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
        // Read before the clear below, which drops login_mode.
        int registerType = PreferencesUtils.getInt(owner.activity, "login_mode", 0);
        SharedPreferences.Editor editor = owner.activity.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
        CommonUtils.disableAccount();
        // disableAccount has emptied AppManager's stack, so currentActivity() is null here.
        owner.activity.startActivity(new Intent(owner.activity, ThirdBindCommonLoginActivity.class).putExtra("openid", owner.openid).putExtra("registerType", registerType));
        // The stack is closed after the launch, so the binding screen is not among the activities
        // finished here.
        AppManager.AppManager.finishAllActivity();

    }
}
