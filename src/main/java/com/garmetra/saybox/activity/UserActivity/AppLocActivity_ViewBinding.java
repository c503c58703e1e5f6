/*
 * Binds six AppLocActivity fields by id and nulls them on unbind: two Switch, three RelativeLayout
 * and one TextView. Each lookup passes the name of the field it fills, so a missing view or a
 * wrong type reports which field failed.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AppLocActivity_ViewBinding implements Unbinder {
  private AppLocActivity target;

  @UiThread
  public AppLocActivity_ViewBinding(AppLocActivity target) {
    // The activity's decor view is the search root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppLocActivity_ViewBinding(AppLocActivity target, View source) {
    this.target = target;

    target.gestureLock = Utils.findRequiredViewAsType(source, R.id.gesture_lock, "field 'gestureLock'", Switch.class);
    // The container and the switch inside it are separate lookups. The container is checked as a
    // RelativeLayout and the switch as a Switch.
    target.fingerprintLockcontainer = Utils.findRequiredViewAsType(source, R.id.fingerprint_lockcontainer, "field 'fingerprintLockcontainer'", RelativeLayout.class);
    target.fingerprintLock = Utils.findRequiredViewAsType(source, R.id.fingerprint_lock, "field 'fingerprintLock'", Switch.class);
    target.locTime = Utils.findRequiredViewAsType(source, R.id.loc_time, "field 'locTime'", RelativeLayout.class);
    target.locTimeTitle = Utils.findRequiredViewAsType(source, R.id.loc_time_title, "field 'locTimeTitle'", TextView.class);
    target.gestureChange = Utils.findRequiredViewAsType(source, R.id.gesture_change, "field 'gestureChange'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLocActivity target = this.target;
    // Throws on a repeated unbind because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureLock = null;
    target.fingerprintLockcontainer = null;
    target.fingerprintLock = null;
    target.locTime = null;
    target.locTimeTitle = null;
    target.gestureChange = null;
  }
}
