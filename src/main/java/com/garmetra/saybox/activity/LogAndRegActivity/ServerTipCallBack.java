/*
 * Callback for the single-button tip popup about the server; pressing its button does nothing
 * further.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;

class ServerTipCallBack implements CustomTipWithSingleBtnCallBackPopup.CallBack {
    final ServerTipOwner owner;

    ServerTipCallBack(final ServerTipOwner owner) {
        this.owner = owner;
    }

    @Override
    public void sure() {

    }
}
