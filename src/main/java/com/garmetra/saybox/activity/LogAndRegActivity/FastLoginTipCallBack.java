/*
 * Callback for the single-button tip popup used by fast login; pressing its button triggers no
 * extra work.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;

class FastLoginTipCallBack implements CustomTipWithSingleBtnCallBackPopup.CallBack {
    final FastLoginOwner owner;

    FastLoginTipCallBack(final FastLoginOwner owner) {
        this.owner = owner;
    }

    @Override
    public void sure() {

    }
}
