/*
 * Binds ChannelMainActivity's channelMainCreate field to its LinearLayout by id and clears it on
 * unbind, which may be called only once.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ChannelMainActivity_ViewBinding implements Unbinder {
  private ChannelMainActivity target;

  public ChannelMainActivity_ViewBinding(ChannelMainActivity target) {
    // Searches the activity's whole window view tree for the id.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelMainActivity_ViewBinding(ChannelMainActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not a LinearLayout.
    target.channelMainCreate = Utils.findRequiredViewAsType(source, R.id.channel_main_create, "field 'channelMainCreate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChannelMainActivity target = this.target;
    // target is set to null just below, so a repeat call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelMainCreate = null;
  }
}
