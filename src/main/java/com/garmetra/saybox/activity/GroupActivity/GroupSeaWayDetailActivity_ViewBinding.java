/*
 * Finds the switch, the mode row, and the mode title and tip views of the group search-mode screen
 * under a root view, stores them in the activity's fields, and clears them on unbind. Each lookup
 * throws when its id is missing or the view has another type. unbind works once and throws
 * IllegalStateException on a second call.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupSeaWayDetailActivity_ViewBinding implements Unbinder {
  private GroupSeaWayDetailActivity target;

  public GroupSeaWayDetailActivity_ViewBinding(GroupSeaWayDetailActivity target) {
    // Uses the decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GroupSeaWayDetailActivity_ViewBinding(GroupSeaWayDetailActivity target, View source) {
    this.target = target;

    target.swGroupseaway = Utils.findRequiredViewAsType(source, R.id.sw_groupseaway, "field 'swGroupseaway'", Switch.class);
    target.groupaddwayContainer = Utils.findRequiredViewAsType(source, R.id.groupaddway_container, "field 'groupaddwayContainer'", RelativeLayout.class);
    target.groupaddwayTitle = Utils.findRequiredViewAsType(source, R.id.groupaddway_title, "field 'groupaddwayTitle'", TextView.class);
    target.groupaddwayTip = Utils.findRequiredViewAsType(source, R.id.groupaddway_tip, "field 'groupaddwayTip'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupSeaWayDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets the check above reject a repeated unbind.
    this.target = null;

    target.swGroupseaway = null;
    target.groupaddwayContainer = null;
    target.groupaddwayTitle = null;
    target.groupaddwayTip = null;
  }
}
