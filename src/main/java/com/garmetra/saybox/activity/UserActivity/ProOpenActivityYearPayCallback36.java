package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;

class ProOpenActivityYearPayCallback36 implements ProOpenWithYearPopup.PayCallBack
{
    final ProOpenActivity$36$3 owner;

    ProOpenActivityYearPayCallback36(final ProOpenActivity$36$3 owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Writes the plan and payment type chosen in the year popup to the activity reached via
     * owner.owner.
     */
    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        owner.owner.activity.proType = proTypeRes;
        owner.owner.activity.payType = payTypeRes;
    }
}
