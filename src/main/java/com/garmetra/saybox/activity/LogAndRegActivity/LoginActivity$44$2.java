/*
 * Handles the SecVerify.verify result for the third-party binding flow, using LoginActivity's
 * openIdData and registerTypeData. Success with a network passes the token, opToken and operator,
 * those two values and two zeros to loginAfterSecvertify. Other-login, offline success and failure
 * all open ThirdBindCommonLoginActivity with the same openid and registerType extras. Cancel
 * clears the ACHAT SharedPreferences file, then writes back through PreferencesUtils a fixed set
 * of values it read beforehand.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;

class LoginActivity$44$2 
        extends VerifyCallback{
    final LoginActivity$44 outer;

    LoginActivity$44$2(final LoginActivity$44 outer) { this.outer = outer; }
    //当用户触发授权页面的其它方式登录时回调此方法
    public void onOtherLogin(){
        //隐藏授权页
        SecVerify.finishOAuthPage();
        outer.loginActivity.allowRequestOpenFlow = 1;
        // Opens the same screen with the same extras as the offline branch of onComplete and as
        // onFailure.
        outer.loginActivity.startActivity(new Intent(outer.loginActivity, ThirdBindCommonLoginActivity.class).putExtra("openid", outer.loginActivity.openIdData).putExtra("registerType", outer.loginActivity.registerTypeData));
    }
    //用户取消授权：清空本地存储，只保留设备、接口及启动页相关的配置
    public void onUserCanceled(){
        outer.loginActivity.allowRequestOpenFlow = 1;
        // Every value is read before the clear below, since reading after it would return only the
        // defaults.
        String clientId = PreferencesUtils.getString(outer.loginActivity, "client_id", "");
        String deviceId = PreferencesUtils.getString(outer.loginActivity, "device_id", "");
        String lastPhone = PreferencesUtils.getString(outer.loginActivity, "last_phone", "");
        String apiInterface = PreferencesUtils.getString(outer.loginActivity, "api_interface", "");
        // login_mode decides below whether last_phone is kept.
        int loginMode = PreferencesUtils.getInt(outer.loginActivity, "login_mode", 0);
        String isShowSecret = PreferencesUtils.getString(outer.loginActivity, "isshow_secret", "");
        String splashImgData = PreferencesUtils.getString(outer.loginActivity, "splash_imgdata", "");
        String splashShowCurr = PreferencesUtils.getString(outer.loginActivity, "splash_showcurr", "");
        int splashShowTime = PreferencesUtils.getInt(outer.loginActivity, "splash_showtime", 0);
        long splashShowInter = PreferencesUtils.getLong(outer.loginActivity, "splash_showinter", 0L);
        int splashImgDataAddAdd = PreferencesUtils.getInt(outer.loginActivity, "splash_imgdataaddadd", 0);
        // splash_countertime defaults to 3 rather than 0, so a missing value is written back as 3.
        int splashCounterTime = PreferencesUtils.getInt(outer.loginActivity, "splash_countertime", 3);
        int isCanFastLogin = PreferencesUtils.getInt(outer.loginActivity, "iscan_fastlogin", 0);
        SharedPreferences.Editor editor = outer.loginActivity.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
        editor.clear();
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        PreferencesUtils.putString(outer.loginActivity, "client_id", clientId);
        // Example: login_mode 1 or 2 writes last_phone back as empty, while 0 (also the default
        // when the key is unset) or 3 keeps the saved number.
        if (loginMode != 1 && loginMode != 2) {
            PreferencesUtils.putString(outer.loginActivity, "last_phone", lastPhone);
        } else {
            PreferencesUtils.putString(outer.loginActivity, "last_phone", "");
        }
        PreferencesUtils.putString(outer.loginActivity, "api_interface", apiInterface);
        // has_exit is not read beforehand; this method always writes it as "1".
        PreferencesUtils.putString(outer.loginActivity, "has_exit", "1");
        PreferencesUtils.putString(outer.loginActivity, "device_id", deviceId);
        PreferencesUtils.putInt(outer.loginActivity, "login_mode", loginMode);
        PreferencesUtils.putString(outer.loginActivity, "isshow_secret", isShowSecret);
        PreferencesUtils.putString(outer.loginActivity, "splash_imgdata", splashImgData);
        PreferencesUtils.putString(outer.loginActivity, "splash_showcurr", splashShowCurr);
        PreferencesUtils.putInt(outer.loginActivity, "splash_showtime", splashShowTime);
        PreferencesUtils.putLong(outer.loginActivity, "splash_showinter", splashShowInter);
        PreferencesUtils.putInt(outer.loginActivity, "splash_imgdataaddadd", splashImgDataAddAdd);
        PreferencesUtils.putInt(outer.loginActivity, "splash_countertime", splashCounterTime);
        PreferencesUtils.putInt(outer.loginActivity, "iscan_fastlogin", isCanFastLogin);
    }
    //验证成功
    public void onComplete(VerifyResult data){
        // Set before the network check, so it is 1 in both branches.
        outer.loginActivity.allowRequestPreflightFlow = 1;
        if(CommonUtils.isNetworkAvailableAdd(outer.loginActivity)){
            // On this path the last two arguments are the literal 0.
            outer.loginActivity.loginAfterSecvertify(
                    data.getToken(),
                    data.getOpToken(),
                    data.getOperator(),
                    outer.loginActivity.openIdData,
                    outer.loginActivity.registerTypeData,
                    0,
                    0
            );
        }else{
            // Offline: dismisses the dialog and opens the binding screen, as onFailure does.
            CommonProgressDialog.dismissProgressDialog();
            outer.loginActivity.startActivity(new Intent(outer.loginActivity, ThirdBindCommonLoginActivity.class).putExtra("openid", outer.loginActivity.openIdData).putExtra("registerType", outer.loginActivity.registerTypeData));
        }
    }
    //验证失败
    public void onFailure(VerifyException e){
        CommonProgressDialog.dismissProgressDialog();
        outer.loginActivity.startActivity(new Intent(outer.loginActivity, ThirdBindCommonLoginActivity.class).putExtra("openid", outer.loginActivity.openIdData).putExtra("registerType", outer.loginActivity.registerTypeData));
    }
}
