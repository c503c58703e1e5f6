/*
 * Copies the plan and payment type chosen in a month popup onto the activity held by a
 * ProOpenActivityMonthPayOwner10; it starts no payment.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityMonthPayCallback10 implements ProOpenWithMonthPopup.PayCallBack
{
    final ProOpenActivityMonthPayOwner10 owner;

    ProOpenActivityMonthPayCallback10(final ProOpenActivityMonthPayOwner10 owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        // The last call wins; earlier values are overwritten.
        owner.activity.proType = proTypeRes;
        owner.activity.payType = payTypeRes;
    }
}
