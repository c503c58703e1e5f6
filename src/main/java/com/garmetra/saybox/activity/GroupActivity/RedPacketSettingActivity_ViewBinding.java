/*
 * ButterKnife binding for RedPacketSettingActivity that finds the three switches by id in a view
 * and assigns them to the activity's fields, and unbind sets those fields back to null.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class RedPacketSettingActivity_ViewBinding implements Unbinder {
  private RedPacketSettingActivity target;

  public RedPacketSettingActivity_ViewBinding(RedPacketSettingActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketSettingActivity_ViewBinding(RedPacketSettingActivity target, View source) {
    this.target = target;

    // Required lookups, so a layout missing one of these ids fails at bind time.
    target.allseeSwitch = Utils.findRequiredViewAsType(source, R.id.allsee_switch, "field 'allseeSwitch'", Switch.class);
    target.publicSwitch = Utils.findRequiredViewAsType(source, R.id.public_switch, "field 'publicSwitch'", Switch.class);
    target.forbiddenSwitch = Utils.findRequiredViewAsType(source, R.id.forbidden_switch, "field 'forbiddenSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    RedPacketSettingActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allseeSwitch = null;
    target.publicSwitch = null;
    target.forbiddenSwitch = null;
  }
}
