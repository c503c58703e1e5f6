package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;

class ProOpenActivityYearPayCallback34 implements ProOpenWithYearPopup.PayCallBack
{
    final ProOpenActivityYearTipCallback34 owner;

    ProOpenActivityYearPayCallback34(final ProOpenActivityYearTipCallback34 owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Writes the chosen plan and payment type from the year popup to the activity.
     */
    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        owner.owner.activity.proType = proTypeRes;
        owner.owner.activity.payType = payTypeRes;
    }
}
