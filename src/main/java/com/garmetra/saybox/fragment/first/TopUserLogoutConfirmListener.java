/*
 * Runs when the popup is confirmed. It logs out of and disconnects from the RongIM client, and
 * wipes the "ACHAT" shared preferences except for the client_id and last_phone values. It then
 * opens the login screen and finishes every activity tracked by AppManager.
 */
package com.garmetra.saybox.fragment.first;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;

class TopUserLogoutConfirmListener implements OnConfirmListener {
    final TopUserObserver outer;

    TopUserLogoutConfirmListener(TopUserObserver outer) {
        this.outer = outer;
    }

    public void onConfirm() {
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // Both values are read before the clear below and written back after it. This read, clear,
        // restore order must be kept, or the values are lost.
        String client_id = PreferencesUtils.getString(com.garmetra.saybox.common.AppManager.AppManager.currentActivity(), "client_id", "");
        String last_phone = PreferencesUtils.getString(com.garmetra.saybox.common.AppManager.AppManager.currentActivity(), "last_phone", "");
        // getActivity() is dereferenced without a check, so the fragment must still be attached
        // when the user confirms.
        SharedPreferences.Editor mEditor = this.outer.fragment.getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
        mEditor.clear();
        // apply commits the clear asynchronously, and the two puts below then restore the saved
        // values through PreferencesUtils.
        mEditor.apply();
        PreferencesUtils.putString(com.garmetra.saybox.common.AppManager.AppManager.currentActivity(), "client_id", client_id);
        PreferencesUtils.putString(com.garmetra.saybox.common.AppManager.AppManager.currentActivity(), "last_phone", last_phone);
        // The login screen is launched before all tracked activities are finished, so the new
        // activity is already requested when the old ones close.
        this.outer.fragment.startActivity(new Intent(com.garmetra.saybox.common.AppManager.AppManager.currentActivity(), LoginActivity.class));
        com.garmetra.saybox.common.AppManager.AppManager.finishAllActivity();
    }
}
