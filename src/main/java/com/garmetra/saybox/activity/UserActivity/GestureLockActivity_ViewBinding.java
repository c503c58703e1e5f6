/*
 * Fills GestureLockActivity's three annotated view fields by looking each id up under a root view,
 * and clears them again on unbind. Each lookup is required, so a layout without one of these ids
 * fails at bind time.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.allaren.patternlocker.PatternIndicatorView;
import com.github.allaren.patternlocker.PatternLockerView;
import com.garmetra.saybox.R;

public class GestureLockActivity_ViewBinding implements Unbinder {
  private GestureLockActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  public GestureLockActivity_ViewBinding(GestureLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GestureLockActivity_ViewBinding(GestureLockActivity target, View source) {
    this.target = target;

    target.patternIndicatorView = Utils.findRequiredViewAsType(source, R.id.patternIndicatorView, "field 'patternIndicatorView'", PatternIndicatorView.class);
    target.patternLockerView = Utils.findRequiredViewAsType(source, R.id.patternLockerView, "field 'patternLockerView'", PatternLockerView.class);
    target.patternTip = Utils.findRequiredViewAsType(source, R.id.pattern_tip, "field 'patternTip'", TextView.class);
  }

  /**
   * Can run only once: a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    GestureLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patternIndicatorView = null;
    target.patternLockerView = null;
    target.patternTip = null;
  }
}
