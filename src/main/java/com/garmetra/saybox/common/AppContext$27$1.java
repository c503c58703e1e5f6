/*
 * Runs when the user confirms a popup. If there is a current activity, it first revokes the WeChat
 * or QQ authorization chosen by the stored login_mode and empties the friend, group and
 * group-member tables. It then logs out of and disconnects from RongIM, runs the Realm transaction
 * in AppContext$27$1$1, deletes the local JSON folder, and clears the "ACHAT" preferences except
 * for a fixed set of keys, which it writes back. It always ends by starting LoginActivity from
 * this$1.this$0. Each stage has its own try block that swallows exceptions, so a failure skips the
 * rest of that stage but not the later stages.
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

class AppContext$27$1 implements OnConfirmListener {
    final AppContext$27 this$1;

    AppContext$27$1(final AppContext$27 this$1) {
        this.this$1 = this$1;
    }

    public void onConfirm() {
        // The current activity is the Context for every preference and OAuth call below. When it
        // is null, all cleanup is skipped and only the jump to LoginActivity runs.
        if (AppManager.AppManager.currentActivity() != null) {
            try{
                // A login_mode of 1 revokes WeChat and 2 revokes QQ. Any other value, including
                // the default 0, revokes nothing.
                if(PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 1){
                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.WEIXIN, null);
                }else if(PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 2){
                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.QQ, null);
                }
                //删除好友、群的数据
                try {
                    // Each DAO is null-checked on its own, so a missing table does not stop the
                    // others from being emptied. This inner catch keeps a DAO error from reaching
                    // the outer catch.
                    if(SealUserInfoManager.getInstance() != null){
                        if(SealUserInfoManager.getInstance().mFriendDao != null){
                            SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                        }
                        if(SealUserInfoManager.getInstance().mGroupsDao != null){
                            SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                        }
                        if(SealUserInfoManager.getInstance().mGroupMemberDao != null){
                            SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                        }
                    }
                }catch (Exception ex){

                }
            }catch (Exception ex){

            }
            try{
                RongIM.getInstance().logout();
                RongIM.getInstance().disconnect();
                // The finally block closes the Realm instance even when the transaction throws.
                // That exception still reaches the catch below, which then skips the folder delete
                // and the preference reset.
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.executeTransaction(new AppContext$27$1$1(this));
                } finally {
                    realm.close();
                }
                //清除本地JSON
                String path = Environment.getExternalStorageDirectory() + "/achat/json/";
                CommonUtils.delete(path);
                // These values are read before the clear on the next lines so they can be written
                // back afterwards. Keys not read here are lost.
                String last_client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                String device_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "device_id", "");
                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                String api_interface = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "api_interface", "");
                int login_mode = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0);
                String isshow_secret = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "isshow_secret", "");
                String splash_imgdata = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_imgdata", "");
                String splash_showcurr = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_showcurr", "");
                int splash_showtime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_showtime", 0);
                long splash_showinter = PreferencesUtils.getLong(AppManager.AppManager.currentActivity(), "splash_showinter", 0L);
                int splash_imgdataaddadd = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", 0);
                // splash_countertime falls back to 3 rather than 0, so a missing value is written
                // back as 3.
                int splash_countertime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_countertime", 3);
                SharedPreferences sp = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the put calls that follow run against the emptied store.
                editor.clear();
                editor.apply();

                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", last_client_id);

                // After a third-party login (mode 1 or 2) the remembered phone is blanked. For
                // example, login_mode 2 writes "" for last_phone, while mode 0 keeps the previous
                // number.
                if(login_mode == 1 || login_mode == 2){
                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", "");
                }else{
                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                }
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "api_interface", api_interface);
                // has_exit is not carried over but freshly set to "1" on every pass through this
                // path.
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "has_exit", "1");
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "device_id", device_id);
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "login_mode", login_mode);
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "isshow_secret", isshow_secret);
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_imgdata", splash_imgdata);
                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_showcurr", splash_showcurr);
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_showtime", splash_showtime);
                PreferencesUtils.putLong(AppManager.AppManager.currentActivity(), "splash_showinter", splash_showinter);
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", splash_imgdataaddadd);
                PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_countertime", splash_countertime);
            }catch (Exception ex){

            }
        }
        try{
            // The intent uses this$1.this$0 rather than the current activity, so it can still be
            // built when no activity exists. FLAG_ACTIVITY_NEW_TASK lets the start work from a
            // context that is not an activity.
            Intent intent = new Intent(this.this$1.this$0, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.this$1.this$0.startActivity(intent);
            if (AppManager.AppManager != null) {
                AppManager.AppManager.finishBeforeActivity();
            }
        }catch (Exception ex){

        }

    }
}
