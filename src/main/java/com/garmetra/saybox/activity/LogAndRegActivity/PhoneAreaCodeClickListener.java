/*
 * Click listener that opens the SelectPhoneCode area code picker over LoginActivity, styled with a
 * white title bar, a white sticky header and dark title text.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

import com.yiang.phoneareacode.SelectPhoneCode;

class PhoneAreaCodeClickListener implements View.OnClickListener {
    private final LoginActivity loginActivity;

    PhoneAreaCodeClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // Each setter returns the builder, so all styling must be applied before select().
        SelectPhoneCode.with(loginActivity)

                .setTitle("选择地区")

                .setStickHeaderColor("#FFFFFF")

                .setTitleBgColor("#FFFFFF")

                .setTitleTextColor("#333333")

                .select();
    }
}
