/*
 * Fills the title bar, refresh layout and list fields of InviteReqListActivity from the view tree
 * and clears them on unbind. The one-argument form searches from the window's decor view. Each
 * lookup uses ButterKnife's Utils, which casts the view and reports the field name if the id is
 * absent. Only a first unbind succeeds, because it clears the stored target before nulling the
 * fields.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class InviteReqListActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated call is detected.
   */
  private InviteReqListActivity target;

  @UiThread
  public InviteReqListActivity_ViewBinding(InviteReqListActivity target) {
    // Uses the decor view as the root, so ids anywhere in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteReqListActivity_ViewBinding(InviteReqListActivity target, View source) {
    this.target = target;

    // The unqualified R here is io.rong.imkit.R, so the toolbar and title ids resolve from that
    // library's resources. The remaining ids are qualified with com.garmetra.saybox.R.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    // The refresh layout and the list come from the app's own resources, unlike the toolbar ids
    // above.
    target.srlInvitereqlist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.srl_invitereqlist, "field 'srlInvitereqlist'", SwipeRefreshLayout.class);
    target.rvInvitereqlist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_invitereqlist, "field 'rvInvitereqlist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteReqListActivity target = this.target;
    // Throws IllegalStateException if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the five view references held by the activity.
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlChatTitlebar = null;
    target.srlInvitereqlist = null;
    target.rvInvitereqlist = null;
  }
}
