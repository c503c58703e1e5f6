/*
 * Copies the plan and payment type chosen in the month popup opened for the hide-VIP-badge option
 * onto the activity reached through owner.owner; no payment starts here.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityHideViplogoMonthPayCallback implements ProOpenWithMonthPopup.PayCallBack
{
    final ProOpenActivityHideViplogoMonthTipCallback owner;

    ProOpenActivityHideViplogoMonthPayCallback(final ProOpenActivityHideViplogoMonthTipCallback owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void pay(int proTypeRes, int payTypeRes)
    {
        // The values stay on the activity until some other code reads or replaces them.
        owner.owner.activity.proType = proTypeRes;
        owner.owner.activity.payType = payTypeRes;
    }
}
