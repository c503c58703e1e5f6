/*
 * Binds SpalshLockActivity's title, avatar, welcome and gesture tip texts, PatternLockerView,
 * fingureLockView layout, lockwaySwitch and forgetLockpwd to views found by id, and clears them on
 * unbind. The search starts at the window decor view unless a root is passed. A missing or wrongly
 * typed view fails binding with an error naming the field. unbind may run only once: it nulls the
 * stored target and throws on a second call.
 */
package com.garmetra.saybox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.allaren.patternlocker.PatternLockerView;
import com.garmetra.saybox.R;

public class SpalshLockActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private SpalshLockActivity target;

  public SpalshLockActivity_ViewBinding(SpalshLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpalshLockActivity_ViewBinding(SpalshLockActivity target, View source) {
    this.target = target;

    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebarTitle'", TextView.class);
    target.splashlockAvatar = Utils.findRequiredViewAsType(source, R.id.splashlock_avatar, "field 'splashlockAvatar'", ImageView.class);
    target.splashlockWelcomtip = Utils.findRequiredViewAsType(source, R.id.splashlock_welcomtip, "field 'splashlockWelcomtip'", TextView.class);
    target.splashlockGestureTip = Utils.findRequiredViewAsType(source, R.id.splashlock_gesture_tip, "field 'splashlockGestureTip'", TextView.class);
    // The view under this id must be a PatternLockerView from the patternlocker library, or the
    // type check fails.
    target.patternLockerView = Utils.findRequiredViewAsType(source, R.id.patternLockerView, "field 'patternLockerView'", PatternLockerView.class);
    target.fingureLockView = Utils.findRequiredViewAsType(source, R.id.fingureLockView, "field 'fingureLockView'", LinearLayout.class);
    target.lockwaySwitch = Utils.findRequiredViewAsType(source, R.id.lockway_switch, "field 'lockwaySwitch'", TextView.class);
    target.forgetLockpwd = Utils.findRequiredViewAsType(source, R.id.forget_lockpwd, "field 'forgetLockpwd'", TextView.class);
  }

  @Override
  public void unbind() {
    SpalshLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the next unbind call throws.
    this.target = null;

    target.titlebarTitle = null;
    target.splashlockAvatar = null;
    target.splashlockWelcomtip = null;
    target.splashlockGestureTip = null;
    target.patternLockerView = null;
    target.fingureLockView = null;
    target.lockwaySwitch = null;
    target.forgetLockpwd = null;
  }
}
