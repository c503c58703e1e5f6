/*
 * On confirm of the titled dialog raised by the hide-VIP-badge observer, builds a year-plan popup,
 * stores it in proOpenWithYearPopup and shows it through XPopup with the soft keyboard opened
 * automatically; cancel does nothing.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;

class ProOpenActivityHideViplogoYearTipCallback implements CommonSecondWithTitlePopup.OnCallBackListener
{
    final ProOpenActivityHideViplogoObserver owner;

    ProOpenActivityHideViplogoYearTipCallback(final ProOpenActivityHideViplogoObserver owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void sure()
    {
        // Skips building and showing the popup once the activity is destroyed.
        if (owner.activity.isDestroyed())
        {
            return;
        }

        // Unlike the month flow, no coupon extras are passed, only fromTypeRes.
        owner.activity.proOpenWithYearPopup = new ProOpenWithYearPopup(owner.activity, owner.activity.fromTypeRes, new ProOpenActivityHideViplogoYearPayCallback(this));

        new XPopup.Builder(owner.activity).autoOpenSoftInput(true).asCustom(owner.activity.proOpenWithYearPopup).show();
    }

    @Override
    public void cancel()
    {
    }
}
