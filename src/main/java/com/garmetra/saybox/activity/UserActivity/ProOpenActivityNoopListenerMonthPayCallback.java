/*
 * Copies the plan and payment type chosen in a month popup onto the activity reached through
 * owner.owner, where owner is a ProOpenActivityNoopListenerMonthTipCallback; it starts no payment.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityNoopListenerMonthPayCallback implements ProOpenWithMonthPopup.PayCallBack
{
    final ProOpenActivityNoopListenerMonthTipCallback owner;

    ProOpenActivityNoopListenerMonthPayCallback(final ProOpenActivityNoopListenerMonthTipCallback owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        // Both fields are overwritten on each call, so the last choice remains.
        owner.owner.activity.proType = proTypeRes;
        owner.owner.activity.payType = payTypeRes;
    }
}
