/*
 * Stand-in for MobTech SecVerify one-tap login (com.mob.secverify), not served (MobTech repository only).
 * The SDK's waiting dialog for its login page; nothing waits here, so nothing is shown.
 */
package com.mob.secverify.ui.component;

import android.app.Activity;

public class CommonProgressDialog {
    public static void showProgressDialog(Activity activity) {
    }

    public static void dismissProgressDialog() {
    }
}
