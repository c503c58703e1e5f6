/*
 * Confirming the VIP tip opens a monthly membership popup on the activity held by the no-op
 * checked listener, and the popup's pay callback stores the chosen plan and payment type on that
 * same activity.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityNoopListenerMonthTipCallback implements CustomTipWithSingleBtnCallBackPopup.CallBack
{
    final ProOpenActivityNoopCheckedListener owner;

    ProOpenActivityNoopListenerMonthTipCallback(final ProOpenActivityNoopCheckedListener owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void sure()
    {
        // Intent extras feed the coupon: a missing couponId becomes 0 and a missing couponName
        // becomes null.
        owner.activity.proOpenWithMonthPopup = new ProOpenWithMonthPopup(owner.activity, owner.activity.fromTypeRes,owner.activity.getIntent().getIntExtra("couponId",0),owner.activity.getIntent().getStringExtra("couponName"), new ProOpenActivityNoopListenerMonthPayCallback(this));

        new XPopup.Builder(owner.activity).autoOpenSoftInput(true).asCustom(owner.activity.proOpenWithMonthPopup).show();
    }
}
