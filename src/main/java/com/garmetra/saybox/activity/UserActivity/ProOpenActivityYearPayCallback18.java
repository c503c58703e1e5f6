/*
 * Copies the year popup's plan and payment type onto the activity of a
 * ProOpenActivityMonthYearPayOwner18, the owner ProOpenActivityMonthPayCallback18 also writes
 * through.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;

class ProOpenActivityYearPayCallback18 implements ProOpenWithYearPopup.PayCallBack
{
    final ProOpenActivityMonthYearPayOwner18 owner;

    ProOpenActivityYearPayCallback18(final ProOpenActivityMonthYearPayOwner18 owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        // Shares these fields with the month callback; the last popup to report wins.
        owner.activity.proType = proTypeRes;
        owner.activity.payType = payTypeRes;
    }
}
