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
     * owner.parent.
     */
    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        owner.parent.activity.proType = proTypeRes;
        owner.parent.activity.payType = payTypeRes;
    }
}
