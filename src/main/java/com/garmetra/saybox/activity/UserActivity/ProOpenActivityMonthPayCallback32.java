package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityMonthPayCallback32 implements ProOpenWithMonthPopup.PayCallBack
{
    final ProOpenActivityMonthTipCallback32 owner;

    ProOpenActivityMonthPayCallback32(final ProOpenActivityMonthTipCallback32 owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Writes the chosen plan and payment type to the activity, reached through the tip callback
     * and its observer.
     */
    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        owner.owner.activity.proType = proTypeRes;
        owner.owner.activity.payType = payTypeRes;
    }
}
