/*
 * Callback for the single-button tip popup about the protocol; pressing its button does nothing
 * further.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;

class ProtocolTipCallBack implements CustomTipWithSingleBtnCallBackPopup.CallBack {
    final ProtocolTipOwner owner;

    ProtocolTipCallBack(final ProtocolTipOwner owner) {
        this.owner = owner;
    }

    @Override
    public void sure() {

    }
}
