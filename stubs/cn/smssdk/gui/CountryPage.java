/*
 * Stand-in for the MobTech SMS SDK (cn.smssdk), not served (MobTech repository only).
 * The country picker page is not available: it does not open and reports no choice, so the
 * app keeps its default area code.
 */
package cn.smssdk.gui;

import android.content.Context;
import android.content.Intent;

import com.mob.tools.FakeActivity;

public class CountryPage {
    public void setCountryId(String id) {
    }

    public void showForResult(Context context, Intent intent, FakeActivity callback) {
    }
}
