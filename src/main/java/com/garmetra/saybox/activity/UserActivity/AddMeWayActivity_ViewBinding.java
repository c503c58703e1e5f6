/*
 * Fills AddMeWayActivity's four Switch fields from views found by id and clears them on unbind.
 * The one-argument constructor searches the activity's decor view. Each lookup throws when an id
 * is absent or the view is not a Switch.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AddMeWayActivity_ViewBinding implements Unbinder {
  private AddMeWayActivity target;

  @UiThread
  public AddMeWayActivity_ViewBinding(AddMeWayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMeWayActivity_ViewBinding(AddMeWayActivity target, View source) {
    this.target = target;

    target.phoneAddme = Utils.findRequiredViewAsType(source, R.id.phone_addme, "field 'phoneAddme'", Switch.class);
    target.usernameAddme = Utils.findRequiredViewAsType(source, R.id.username_addme, "field 'usernameAddme'", Switch.class);
    target.profileAddme = Utils.findRequiredViewAsType(source, R.id.profile_addme, "field 'profileAddme'", Switch.class);
    target.secretAddme = Utils.findRequiredViewAsType(source, R.id.secret_addme, "field 'secretAddme'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMeWayActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    // Target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneAddme = null;
    target.usernameAddme = null;
    target.profileAddme = null;
    target.secretAddme = null;
  }
}
