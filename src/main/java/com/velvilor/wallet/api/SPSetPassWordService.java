/*
 * Opens the password-setting screen one at a time by registering itself in SPServiceHelper under a
 * fixed key and starting the activity with its own hashCode. It also holds the result callback and
 * the request number and password that are set during that flow.
 */
package com.velvilor.wallet.api;

import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;
import com.velvilor.wallet.user.activity.SPPasswordSettingActivity;

public class SPSetPassWordService {

    public static final String SERVICE_KEY_PASSWORD_SERVICE = "SERVICE_KEY_SET_PASSWORD_SERVICE";
    private SPISetPassWordResultCallback mSetPasswordCallback;
    private String requestNo;
    private String passWord;

    public void startSetPassWordInner(SPBaseActivity activity, final SPISetPassWordResultCallback setPasswordCallback){
        // Stored before the duplicate check, so a repeated call replaces the callback even though
        // no new screen opens.
        mSetPasswordCallback = setPasswordCallback;

        if (!SPServiceHelper.isServiceInstanceExist(SERVICE_KEY_PASSWORD_SERVICE)) {
            SPServiceHelper.putServiceInstance(SERVICE_KEY_PASSWORD_SERVICE, hashCode(), this);
            SPPasswordSettingActivity.startActivityForResult(activity, hashCode(), 0);
        } else {
            SPLog.w("Start bindcard again, ignored!!");
        }
    }

    public SPISetPassWordResultCallback getmSetPasswordCallback() {
        return mSetPasswordCallback;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public interface SPISetPassWordResultCallback {
        void onSuccess(Object o);
        void onError(SPError error);
    }

}
