/*
 * Looks up the twelve views of the user management screen by id, stores them in
 * UserManageActivity's fields, and nulls those fields again on unbind. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one searches any
 * root it is given. Every lookup is required. A missing id, or a view of another class, makes
 * construction throw, so the layout must already be in place when the binding is created. unbind
 * works once per instance. It clears the stored target first, so a second call throws.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class UserManageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value here marks the binding as already cleared.
   */
  private UserManageActivity target;

  public UserManageActivity_ViewBinding(UserManageActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public UserManageActivity_ViewBinding(UserManageActivity target, View source) {
    this.target = target;

    // The quoted field description only goes into the exception message when a lookup fails. The
    // three Switch fields are cast the same way as the TextView and layout fields.
    target.usermanageSetmark = Utils.findRequiredViewAsType(source, R.id.usermanage_setmark, "field 'usermanageSetmark'", RelativeLayout.class);
    target.usermanageSetmarkTitle = Utils.findRequiredViewAsType(source, R.id.usermanage_setmark_title, "field 'usermanageSetmarkTitle'", TextView.class);
    target.usermanageZoneForbidme = Utils.findRequiredViewAsType(source, R.id.usermanage_zone_forbidme, "field 'usermanageZoneForbidme'", Switch.class);
    target.usermanageZoneForbidit = Utils.findRequiredViewAsType(source, R.id.usermanage_zone_forbidit, "field 'usermanageZoneForbidit'", Switch.class);
    target.usermanageShare = Utils.findRequiredViewAsType(source, R.id.usermanage_share, "field 'usermanageShare'", RelativeLayout.class);
    target.usermanageBlacklistAddTitle = Utils.findRequiredViewAsType(source, R.id.usermanage_blacklist_add_title, "field 'usermanageBlacklistAddTitle'", TextView.class);
    target.usermanageBlacklistAddContainer = Utils.findRequiredViewAsType(source, R.id.usermanage_blacklist_add_container, "field 'usermanageBlacklistAddContainer'", RelativeLayout.class);
    target.usermanageDelfri = Utils.findRequiredViewAsType(source, R.id.usermanage_delfri, "field 'usermanageDelfri'", TextView.class);
    target.usermanageJubao = Utils.findRequiredViewAsType(source, R.id.usermanage_jubao, "field 'usermanageJubao'", RelativeLayout.class);
    target.usermanageBlacklistAdd = Utils.findRequiredViewAsType(source, R.id.usermanage_blacklist_add, "field 'usermanageBlacklistAdd'", Switch.class);
    target.userManageMe = Utils.findRequiredViewAsType(source, R.id.user_manage_me, "field 'userManageMe'", LinearLayout.class);
    target.usermanageRemovegroup = Utils.findRequiredViewAsType(source, R.id.usermanage_removegroup, "field 'usermanageRemovegroup'", TextView.class);
  }

  @Override
  public void unbind() {
    UserManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check above.
    this.target = null;

    // Dropping these view references means this binder no longer keeps the activity's view tree
    // reachable, even if the binder object itself is still held.
    target.usermanageSetmark = null;
    target.usermanageSetmarkTitle = null;
    target.usermanageZoneForbidme = null;
    target.usermanageZoneForbidit = null;
    target.usermanageShare = null;
    target.usermanageBlacklistAddTitle = null;
    target.usermanageBlacklistAddContainer = null;
    target.usermanageDelfri = null;
    target.usermanageJubao = null;
    target.usermanageBlacklistAdd = null;
    target.userManageMe = null;
    target.usermanageRemovegroup = null;
  }
}
