/*
 * Binds the views of InviteGroupActivity to its fields by resource id and releases them on unbind.
 * The one-argument constructor searches from the window's decor view. Each lookup uses
 * ButterKnife's Utils, which fails naming the field when a required id is absent. unbind clears
 * the stored target first, so it can succeed only once and throws if called again.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.garmetra.saybox.R;

public class InviteGroupActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private InviteGroupActivity target;

  @UiThread
  public InviteGroupActivity_ViewBinding(InviteGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteGroupActivity_ViewBinding(InviteGroupActivity target, View source) {
    this.target = target;

    // Looks up the list, button, side bar, horizontal scroll view and container by id, each cast
    // to its field's type.
    target.rvInvitegroup = Utils.findRequiredViewAsType(source, R.id.rv_invitegroup, "field 'rvInvitegroup'", RecyclerView.class);
    target.btnInvitegroup = Utils.findRequiredViewAsType(source, R.id.btn_invitegroup, "field 'btnInvitegroup'", TextView.class);
    target.invitegroupSlidebar = Utils.findRequiredViewAsType(source, R.id.invitegroup_slidebar, "field 'invitegroupSlidebar'", WaveSideBar.class);
    target.hsvInvitegroup = Utils.findRequiredViewAsType(source, R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
    target.llInvitegroup = Utils.findRequiredViewAsType(source, R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
    // bottomBar is fetched with findRequiredView without a cast, so its field receives a plain
    // View.
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteGroupActivity target = this.target;
    // Throws on a repeated unbind because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all seven view fields so the activity stops referencing its views.
    target.rvInvitegroup = null;
    target.btnInvitegroup = null;
    target.invitegroupSlidebar = null;
    target.hsvInvitegroup = null;
    target.llInvitegroup = null;
    target.bottomBar = null;
    target.bottomBarContainer = null;
  }
}
