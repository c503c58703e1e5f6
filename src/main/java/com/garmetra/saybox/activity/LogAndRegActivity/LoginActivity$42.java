/*
 * Opens ThirdConflictFromPhoneActivity from LoginActivity, passing the activity's phonett and
 * openidtt fields as the "phone" and "openid" extras.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;

import com.garmetra.saybox.activity.UserActivity.ThirdConflictFromPhoneActivity;

class LoginActivity$42 
        implements Runnable{
    /**
     * The nested LoginActivity$42$… classes reach the activity through this field.
     */
    final LoginActivity loginActivity;

    LoginActivity$42(final LoginActivity loginActivity) { this.loginActivity = loginActivity; }
    public void run(){
        loginActivity.startActivity(new Intent(loginActivity, ThirdConflictFromPhoneActivity.class).putExtra("phone", loginActivity.phonett).putExtra("openid", loginActivity.openidtt));
    }
}
