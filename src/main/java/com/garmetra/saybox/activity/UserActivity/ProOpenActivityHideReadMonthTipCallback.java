/*
 * When the user confirms the single-button tip for the hide-read option, builds a month-plan popup
 * for the activity, stores it in proOpenWithMonthPopup and shows it through XPopup with the soft
 * keyboard opened automatically.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

class ProOpenActivityHideReadMonthTipCallback implements CustomTipWithSingleBtnCallBackPopup.CallBack
{
    final ProOpenActivityHideReadCheckedListener owner;

    ProOpenActivityHideReadMonthTipCallback(final ProOpenActivityHideReadCheckedListener owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void sure()
    {
        // Uses fromTypeRes plus the couponId extra (0 when absent) and couponName extra (null when
        // absent) from the launching intent; the pay callback reports the choice back through this
        // object.
        owner.activity.proOpenWithMonthPopup = new ProOpenWithMonthPopup(owner.activity, owner.activity.fromTypeRes,owner.activity.getIntent().getIntExtra("couponId",0),owner.activity.getIntent().getStringExtra("couponName"), new ProOpenActivityHideReadMonthPayCallback(this));
        new XPopup.Builder(owner.activity).autoOpenSoftInput(true).asCustom(owner.activity.proOpenWithMonthPopup).show();
    }
}
