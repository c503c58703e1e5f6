/*
 * Binds AddMeWayNewActivity's six Switch fields by id and releases them on unbind: the same four
 * as AddMeWayActivity plus groupAddme and qrcodeAddme. Built with only the activity, it uses the
 * window's decor view as the root for all six lookups. Each lookup requires its view to exist and
 * be a Switch.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AddMeWayNewActivity_ViewBinding implements Unbinder {
  private AddMeWayNewActivity target;

  @UiThread
  public AddMeWayNewActivity_ViewBinding(AddMeWayNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMeWayNewActivity_ViewBinding(AddMeWayNewActivity target, View source) {
    this.target = target;

    target.phoneAddme = Utils.findRequiredViewAsType(source, R.id.phone_addme, "field 'phoneAddme'", Switch.class);
    target.usernameAddme = Utils.findRequiredViewAsType(source, R.id.username_addme, "field 'usernameAddme'", Switch.class);
    target.profileAddme = Utils.findRequiredViewAsType(source, R.id.profile_addme, "field 'profileAddme'", Switch.class);
    target.secretAddme = Utils.findRequiredViewAsType(source, R.id.secret_addme, "field 'secretAddme'", Switch.class);
    target.groupAddme = Utils.findRequiredViewAsType(source, R.id.group_addme, "field 'groupAddme'", Switch.class);
    target.qrcodeAddme = Utils.findRequiredViewAsType(source, R.id.qrcode_addme, "field 'qrcodeAddme'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMeWayNewActivity target = this.target;
    // Guards against a second unbind. The first call nulls target, so any later call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields are nulled so the activity no longer holds references to its views.
    target.phoneAddme = null;
    target.usernameAddme = null;
    target.profileAddme = null;
    target.secretAddme = null;
    target.groupAddme = null;
    target.qrcodeAddme = null;
  }
}
