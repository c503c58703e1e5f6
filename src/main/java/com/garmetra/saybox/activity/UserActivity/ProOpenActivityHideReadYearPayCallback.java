package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;

class ProOpenActivityHideReadYearPayCallback implements ProOpenWithYearPopup.PayCallBack
{
    final ProOpenActivityHideReadYearTipCallback owner;

    ProOpenActivityHideReadYearPayCallback(final ProOpenActivityHideReadYearTipCallback owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Writes the plan and payment type chosen in the year popup to the activity reached via
     * owner.parent.
     */
    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        owner.parent.activity.proType = proTypeRes;
        owner.parent.activity.payType = payTypeRes;
    }
}
