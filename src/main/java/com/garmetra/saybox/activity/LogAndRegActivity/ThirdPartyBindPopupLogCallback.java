/*
 * An XPopup lifecycle callback for the third-party bind popup. Its only action is writing a log
 * line when the popup is dismissed; the other hooks have empty bodies.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.util.Log;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Only logs the dismissal. Returning false keeps the popup's default back-key handling.
 */
class ThirdPartyBindPopupLogCallback implements XPopupCallback {
    final ThirdPartyBindOwner owner;

    ThirdPartyBindPopupLogCallback(final ThirdPartyBindOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        // Written at error level under the tag "tag". Nothing else happens on dismissal.
        Log.e("tag", "onDismiss");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void beforeShow() {
    }
}
