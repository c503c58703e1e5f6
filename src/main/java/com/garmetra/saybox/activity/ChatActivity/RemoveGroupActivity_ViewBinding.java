/*
 * Binds the views of a RemoveGroupActivity screen and clears them again. The constructor finds
 * each required view by id under a root view and assigns it to the activity's field, and unbind()
 * resets those fields to null. The binding can be cleared once; a later unbind() throws.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

/**
 * Keeps its target only until unbind(), and expects the activity's layout to be set before
 * construction.
 */
public class RemoveGroupActivity_ViewBinding implements Unbinder {
  private RemoveGroupActivity target;

  /**
   * Searches the whole window through its decor view.
   */
  public RemoveGroupActivity_ViewBinding(RemoveGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id or a view of the wrong class throws, with the quoted
   * field name in the message.
   */
  public RemoveGroupActivity_ViewBinding(RemoveGroupActivity target, View source) {
    this.target = target;

    // The first three ids resolve through the imported io.rong.imkit.R, and the rest are qualified
    // with com.garmetra.saybox.R.
    target.titlebar_container = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebar_container'", RelativeLayout.class);
    target.tv_bar_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tv_bar_toolbar'", Toolbar.class);
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.tv_bar_subtitle = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tv_bar_subtitle, "field 'tv_bar_subtitle'", TextView.class);
    target.rvInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_invitegroup, "field 'rvInvitegroup'", RecyclerView.class);
    target.invitegroupSlidebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.invitegroup_slidebar, "field 'invitegroupSlidebar'", WaveSideBar.class);
    target.llInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
    target.hsvInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
    target.removegroupBtn = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.removegroup_btn, "field 'removegroupBtn'", RelativeLayout.class);
    target.removegroupTit = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.removegroup_tit, "field 'removegroupTit'", TextView.class);
    // bottomBar is looked up without a class, so it is assigned as a plain View with no type
    // check.
    target.bottomBar = Utils.findRequiredView(source, com.garmetra.saybox.R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
    target.rlOrderContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_order_container, "field 'rlOrderContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RemoveGroupActivity target = this.target;
    // target doubles as the bound flag; once null, unbind() refuses to run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the activity holds no views after unbinding.
    target.titlebar_container = null;
    target.tv_bar_toolbar = null;
    target.tv_bar_title = null;
    target.tv_bar_subtitle = null;
    target.rvInvitegroup = null;
    target.invitegroupSlidebar = null;
    target.llInvitegroup = null;
    target.hsvInvitegroup = null;
    target.removegroupBtn = null;
    target.removegroupTit = null;
    target.bottomBar = null;
    target.bottomBarContainer = null;
    target.rlOrderContainer = null;
  }
}
