/*
 * Stand-in for MobTech SecVerify one-tap login (com.mob.secverify), not served (MobTech repository only).
 * Takes the app's views for the login page; no page opens, so they are not shown.
 */
package com.mob.secverify;

import android.view.View;

import java.util.List;

public class CustomUIRegister {
    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
    }

    public static void setCustomizeLoadingView(View view) {
    }
}
