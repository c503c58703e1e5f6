package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityMonthPayCallback33 implements ProOpenWithMonthPopup.PayCallBack
{
    final ProOpenActivityMonthTipCallback33 owner;

    ProOpenActivityMonthPayCallback33(final ProOpenActivityMonthTipCallback33 owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Writes the chosen plan and payment type to the activity, reached through the tip callback
     * and its owner.
     */
    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        owner.owner.activity.proType = proTypeRes;
        owner.owner.activity.payType = payTypeRes;
    }
}
