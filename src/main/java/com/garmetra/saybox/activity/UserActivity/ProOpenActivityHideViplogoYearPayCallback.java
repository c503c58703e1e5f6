/*
 * Copies the plan and payment type chosen in the year popup for the hide-VIP-badge option onto the
 * activity reached through owner.owner; no payment starts here.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;

class ProOpenActivityHideViplogoYearPayCallback implements ProOpenWithYearPopup.PayCallBack
{
    final ProOpenActivityHideViplogoYearTipCallback owner;

    ProOpenActivityHideViplogoYearPayCallback(final ProOpenActivityHideViplogoYearTipCallback owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        // Both fields are overwritten on each call, so only the last choice remains.
        owner.owner.activity.proType = proTypeRes;
        owner.owner.activity.payType = payTypeRes;
    }
}
