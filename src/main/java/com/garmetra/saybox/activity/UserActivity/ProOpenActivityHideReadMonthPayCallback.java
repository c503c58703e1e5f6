/*
 * Copies the plan and payment type chosen in the month popup for the hide-read option onto the
 * activity reached through owner.owner; it starts no payment.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityHideReadMonthPayCallback implements ProOpenWithMonthPopup.PayCallBack
{
    final ProOpenActivityHideReadMonthTipCallback owner;

    ProOpenActivityHideReadMonthPayCallback(final ProOpenActivityHideReadMonthTipCallback owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        // Both fields are overwritten on every call, so the last choice wins.
        owner.owner.activity.proType = proTypeRes;
        owner.owner.activity.payType = payTypeRes;
    }
}
