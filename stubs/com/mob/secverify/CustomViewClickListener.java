/*
 * Stand-in for MobTech SecVerify one-tap login (com.mob.secverify), not served (MobTech repository only).
 * Clicks on the app's views on the login page; never called, since no page opens.
 */
package com.mob.secverify;

import android.view.View;

public interface CustomViewClickListener {
    void onClick(View view);
}
