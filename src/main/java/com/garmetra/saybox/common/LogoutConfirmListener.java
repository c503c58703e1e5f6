/*
 * Performs a full logout on confirm. While an activity is current, it revokes any WeChat or QQ
 * sign-in, empties the friend, group and member DAOs, logs out of RongIM, clears the Realm caches
 * and the achat/json folder, and resets the ACHAT preferences to a kept set of keys. It then
 * always starts LoginActivity. Each stage has an empty catch, so a failure silently skips the rest
 * of that stage but not the next one.
 */
package com.garmetra.saybox.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.realm.Realm;
import io.rong.imkit.RongIM;

class LogoutConfirmListener implements OnConfirmListener {
    /**
     * Context used to build and start the LoginActivity intent; it is needed even when no activity
     * is current.
     */
    final AppContext appContext;

    LogoutConfirmListener(AppContext appContext) {
        this.appContext = appContext;
    }

    public void onConfirm() {
        // Without a current activity none of the clean-up runs, since every preference and OAuth
        // call below uses it as a Context. Only the jump to login happens.
        if (AppManager.AppManager.currentActivity() != null) {
            try {
                // login_mode 1 revokes WeChat and 2 revokes QQ. A missing key reads as 0 and
                // revokes nothing. The null listener means no result is reported.
                if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 1) {
                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.WEIXIN, null);
                } else if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 2) {
                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.QQ, null);
                }
                // Each DAO is checked on its own, so a missing one does not stop the others from
                // being emptied.
                if (SealUserInfoManager.getInstance() != null) {
                    if (SealUserInfoManager.getInstance().mFriendDao != null) {
                        SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                    }
                    if (SealUserInfoManager.getInstance().mGroupsDao != null) {
                        SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                    }
                    if (SealUserInfoManager.getInstance().mGroupMemberDao != null) {
                        SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                    }
                }
            } catch (Exception e) {
            }
            try {
                // An exception at any step in this block skips every step after it, including the
                // Realm and preference reset.
                RongIM.getInstance().logout();
                RongIM.getInstance().disconnect();
                Realm realm = Realm.getDefaultInstance();
                // The finally closes this Realm instance even when the transaction throws. The
                // exception then reaches the outer catch, and the folder and preference steps are
                // skipped.
                try {
                    realm.executeTransaction(new ClearLocalDataTransaction());
                } finally {
                    realm.close();
                }
                // Runs only after the Realm clear succeeded, so a failed clear leaves these files
                // in place.
                CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                // Values that must survive the preferences wipe below
                String string = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                String string2 = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "device_id", "");
                String string3 = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                String string4 = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "api_interface", "");
                // Saved so the sign-in method survives logout and still decides below whether
                // last_phone is kept.
                int i = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0);
                String string5 = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "isshow_secret", "");
                String string6 = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_imgdata", "");
                String string7 = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_showcurr", "");
                int i2 = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_showtime", 0);
                long j = PreferencesUtils.getLong(AppManager.AppManager.currentActivity(), "splash_showinter", 0);
                int i3 = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", 0);
                // Defaults to 3 rather than 0, so a device that never stored this key gets 3
                // written back after logout.
                int i4 = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_countertime", 3);
                // apply() writes to disk later, but it empties the
                // in-memory map at once, so the puts below land after the clear.
                SharedPreferences.Editor edit = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                // Any key not read above is lost here; only the saved values are written back.
                edit.clear();
                edit.apply();
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", string);
                // For WeChat or QQ sign-in the stored number is blanked; for example, login_mode 2
                // writes "", while mode 0 restores the previous number.
                if (i == 1 || i == 2) {
                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", "");
                } else {
                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", string3);
                }
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "api_interface", string4);
                // has_exit is not carried over and is always set to "1".
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "has_exit", "1");
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "device_id", string2);
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "login_mode", i);
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "isshow_secret", string5);
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_imgdata", string6);
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_showcurr", string7);
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_showtime", i2);
                PreferencesUtils.putLong(AppManager.AppManager.currentActivity(), "splash_showinter", j);
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", i3);
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_countertime", i4);
            } catch (Exception e4) {
            }
        }
        try {
            Intent intent = new Intent(this.appContext, LoginActivity.class);
            // Android requires Intent.FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.appContext.startActivity(intent);
            // Reached only if startActivity did not throw, so earlier activities are finished
            // after the login screen is launched.
            if (!(AppManager.AppManager == null)) {
                AppManager.AppManager.finishBeforeActivity();
            }
        } catch (Exception e5) {
        }
    }
}
