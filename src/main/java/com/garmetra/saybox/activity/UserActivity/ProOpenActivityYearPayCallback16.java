/*
 * Copies the year popup's plan and payment type onto the activity of a
 * ProOpenActivityMonthYearPayOwner16, the owner ProOpenActivityMonthPayCallback16 also writes
 * through.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;

class ProOpenActivityYearPayCallback16 implements ProOpenWithYearPopup.PayCallBack
{
    final ProOpenActivityMonthYearPayOwner16 owner;

    ProOpenActivityYearPayCallback16(final ProOpenActivityMonthYearPayOwner16 owner)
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
