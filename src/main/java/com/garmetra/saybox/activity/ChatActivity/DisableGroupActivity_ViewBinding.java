/*
 * Binds the five view fields of DisableGroupActivity to views found by id and clears them again on
 * unbind. One constructor uses the window's decor view as the search root, while the other takes
 * any root view.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.garmetra.saybox.R;

public class DisableGroupActivity_ViewBinding implements Unbinder {
  private DisableGroupActivity target;

  public DisableGroupActivity_ViewBinding(DisableGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DisableGroupActivity_ViewBinding(DisableGroupActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.rvDisablegroup = Utils.findRequiredViewAsType(source, R.id.rv_disablegroup, "field 'rvDisablegroup'", RecyclerView.class);
    target.disablegroupSlidebar = Utils.findRequiredViewAsType(source, R.id.disablegroup_slidebar, "field 'disablegroupSlidebar'", WaveSideBar.class);
    target.disablegroupAllselicon = Utils.findRequiredViewAsType(source, R.id.disablegroup_allselicon, "field 'disablegroupAllselicon'", ImageView.class);
    target.disablegroupAllselcontainer = Utils.findRequiredViewAsType(source, R.id.disablegroup_allselcontainer, "field 'disablegroupAllselcontainer'", RelativeLayout.class);
    target.disablegroupFinishbtn = Utils.findRequiredViewAsType(source, R.id.disablegroup_finishbtn, "field 'disablegroupFinishbtn'", TextView.class);
  }

  @Override
  public void unbind() {
    DisableGroupActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rvDisablegroup = null;
    target.disablegroupSlidebar = null;
    target.disablegroupAllselicon = null;
    target.disablegroupAllselcontainer = null;
    target.disablegroupFinishbtn = null;
  }
}
