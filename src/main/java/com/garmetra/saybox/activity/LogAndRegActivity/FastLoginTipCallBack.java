package com.garmetra.saybox.activity.LogAndRegActivity;

import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;

/**
 * sure() is empty, so this tip only informs the user.
 */
class FastLoginTipCallBack implements CustomTipWithSingleBtnCallBackPopup.CallBack {
    final LoginActivity$34 owner;

    FastLoginTipCallBack(final LoginActivity$34 owner) {
        this.owner = owner;
    }

    @Override
    public void sure() {

    }
}
