/*
 * Check-change listener that ignores every event, so a switch carrying it can be toggled silently;
 * it only keeps the given hide-read listener.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class ProOpenActivity$36$4 implements CompoundButton.OnCheckedChangeListener {
   final ProOpenActivityHideReadCheckedListener parent;

   ProOpenActivity$36$4(ProOpenActivityHideReadCheckedListener parent) {
      this.parent = parent;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
   }
}
