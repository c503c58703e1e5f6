/*
 * Attaches seven views of InviteExistGroupActivity's layout to its fields, among them a
 * RecyclerView, a WaveSideBar and a HorizontalScrollView, and detaches them on unbind. Lookups use
 * ButterKnife against a root view and fail fast on a missing id. unbind nulls the same seven
 * fields and throws if it is called twice.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.garmetra.saybox.R;

public class InviteExistGroupActivity_ViewBinding implements Unbinder {
  private InviteExistGroupActivity target;

  public InviteExistGroupActivity_ViewBinding(InviteExistGroupActivity target) {
    // The decor view is the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public InviteExistGroupActivity_ViewBinding(InviteExistGroupActivity target, View source) {
    this.target = target;

    target.rvInvitegroup = Utils.findRequiredViewAsType(source, R.id.rv_invitegroup, "field 'rvInvitegroup'", RecyclerView.class);
    target.btnInvitegroup = Utils.findRequiredViewAsType(source, R.id.btn_invitegroup, "field 'btnInvitegroup'", TextView.class);
    target.invitegroupSlidebar = Utils.findRequiredViewAsType(source, R.id.invitegroup_slidebar, "field 'invitegroupSlidebar'", WaveSideBar.class);
    target.hsvInvitegroup = Utils.findRequiredViewAsType(source, R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
    target.llInvitegroup = Utils.findRequiredViewAsType(source, R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
    // findRequiredView checks only that the id exists and returns the view as a plain View, so
    // bottomBar may be any widget type. The other lookups are cast and type-checked.
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InviteExistGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any repeat call hit the exception above.
    this.target = null;

    target.rvInvitegroup = null;
    target.btnInvitegroup = null;
    target.invitegroupSlidebar = null;
    target.hsvInvitegroup = null;
    target.llInvitegroup = null;
    target.bottomBar = null;
    target.bottomBarContainer = null;
  }
}
