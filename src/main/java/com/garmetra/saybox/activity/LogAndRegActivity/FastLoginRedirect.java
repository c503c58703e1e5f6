/*
 * Runnable that leaves fast login for the profile-completion screen: it clears the activity's
 * openLogin flag, closes any visible loading popup, then starts PerfectInfoActivity.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;

class FastLoginRedirect implements Runnable {
    final FastLoginOwner owner;

    FastLoginRedirect(final FastLoginOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.openLogin = 0;
        if (owner.activity.loadingPopup != null && owner.activity.loadingPopup.isShow()) {
            owner.activity.loadingPopup.dismiss();
        }
        // The flag is sent as the string "1", not a boolean, so the receiver must read it as a
        // string extra.
        owner.activity.startActivity(new Intent(owner.activity, PerfectInfoActivity.class).putExtra("isFromFastLogin", "1"));
    }
}
