/*
 * Confirm callback of a tip popup: on confirm it builds a year purchase popup labelled with the
 * activity's fromTypeRes, keeps it in proOpenWithYearPopup and shows it with the soft keyboard
 * opening automatically; cancel does nothing.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;

class ProOpenActivityHideReadYearTipCallback implements CommonSecondWithTitlePopup.OnCallBackListener {
   final ProOpenActivityHideReadCheckedListener parent;

   ProOpenActivityHideReadYearTipCallback(ProOpenActivityHideReadCheckedListener parent) {
      this.parent = parent;
   }

   @Override
   public void sure() {
      // Nothing is shown once the activity is destroyed.
      if(!this.parent.activity.isDestroyed()) {
         this.parent.activity.proOpenWithYearPopup = new ProOpenWithYearPopup(this.parent.activity, this.parent.activity.fromTypeRes, new ProOpenActivityHideReadYearPayCallback(this));
         (new XPopup.Builder(this.parent.activity)).autoOpenSoftInput(true).asCustom(this.parent.activity.proOpenWithYearPopup).show();
      }

   }

   @Override
   public void cancel() {
   }
}
