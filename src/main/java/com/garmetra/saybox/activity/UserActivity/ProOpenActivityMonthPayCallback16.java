/*
 * Copies the month popup's plan and payment type onto the activity of a
 * ProOpenActivityMonthYearPayOwner16, the same owner ProOpenActivityYearPayCallback16 writes
 * through.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityMonthPayCallback16 implements ProOpenWithMonthPopup.PayCallBack
{
    final ProOpenActivityMonthYearPayOwner16 owner;

    ProOpenActivityMonthPayCallback16(final ProOpenActivityMonthYearPayOwner16 owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        // Shares these fields with the year callback, so whichever popup reports last wins.
        owner.activity.proType = proTypeRes;
        owner.activity.payType = payTypeRes;
    }
}
