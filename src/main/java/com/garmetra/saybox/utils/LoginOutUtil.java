/*
 * Logs the user out after a confirmation dialog: logout shows the caller's message in a popup on
 * the current activity, and only confirming it runs the teardown. The teardown ends the RongIM
 * session and wipes the ACHAT preferences while carrying over the client id and last phone. It
 * then opens the login screen and finishes the activities tracked by AppManager. The helper is a
 * lazily created singleton reached through getInstance.
 */
package com.garmetra.saybox.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongIM;

public class LoginOutUtil {
    private static LoginOutUtil instance;


    /**
     * Synchronized so concurrent first calls cannot create two instances; with the private
     * constructor this is the only way to obtain one.
     */
    public static synchronized LoginOutUtil getInstance() {
        if (instance == null) {
            instance = new LoginOutUtil();
        }
        return instance;
    }

    /**
     * warm is the dialog body text. context opens the ACHAT preferences and starts the login
     * screen, while the popup and the preference helper use AppManager's current activity.
     */
    public void logout(final Context context, String warm) {
        new XPopup.Builder(AppManager.AppManager.currentActivity())
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        // Dismissal only logs, so closing the dialog without confirming changes no
                        // state; no cancel listener is passed.
                        Log.e("tag","onDismiss");
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                }).asConfirm("提醒", warm,
                "取消", "确定",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        /**
                         * 退出登录之后需要初始化信息
                         */
                        RongIM.getInstance().logout();
                        // The chat session is logged out and disconnected before any local data is
                        // wiped.
                        RongIM.getInstance().disconnect();
                        // Both values are read before the clear and written back after it, so they
                        // carry over the reset.
                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                        SharedPreferences preferences = context.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                        //获取Editor对象
                        SharedPreferences.Editor editor = preferences.edit();
                        //清空sharedPreferences里所有数据。
                        editor.clear();
                        //提交修改
                        editor.apply();
                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                        // The login screen is started from context before finishAllActivity closes
                        // the tracked activities.
                        Intent i = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                        context.startActivity(i);
                        AppManager.AppManager.finishAllActivity();
                    }
                }, null, true).show();
    }

    private LoginOutUtil() {

    }
}
