/*
 * Attaches five views of the FriZoneActivity layout to the activity's fields: a title bar, a
 * refresh layout, a RecyclerView list and two further controls. It nulls them again on a single
 * permitted unbind.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FriZoneActivity_ViewBinding implements Unbinder {
  private FriZoneActivity target;

  public FriZoneActivity_ViewBinding(FriZoneActivity target) {
    // With the decor view as the root, the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FriZoneActivity_ViewBinding(FriZoneActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException here, before the
    // activity can use the field.
    target.targetFindTitlebar = Utils.findRequiredViewAsType(source, R.id.targetFind_titlebar, "field 'targetFindTitlebar'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.targetFindList = Utils.findRequiredViewAsType(source, R.id.targetFind_list, "field 'targetFindList'", RecyclerView.class);
    target.findBack = Utils.findRequiredViewAsType(source, R.id.find_back, "field 'findBack'", RelativeLayout.class);
    target.findFabu = Utils.findRequiredViewAsType(source, R.id.find_fabu, "field 'findFabu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriZoneActivity target = this.target;
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetFindTitlebar = null;
    target.refreshLayout = null;
    target.targetFindList = null;
    target.findBack = null;
    target.findFabu = null;
  }
}
