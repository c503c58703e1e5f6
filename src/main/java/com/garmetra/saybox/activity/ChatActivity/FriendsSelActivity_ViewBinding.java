/*
 * Binds the views of a friend-selection screen's layout to fields of FriendsSelActivity and clears
 * them again. The two-argument constructor looks up each view by id under a root view and stores
 * it on the target. The one-argument constructor uses the activity window's decor view as that
 * root. unbind drops the stored target first and then nulls every bound field, so each binding can
 * be cleared only once.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

public class FriendsSelActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null here marks the binding as already cleared.
   */
  private FriendsSelActivity target;

  public FriendsSelActivity_ViewBinding(FriendsSelActivity target) {
    // The decor view covers the whole window hierarchy, so the activity's content must already be
    // set before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public FriendsSelActivity_ViewBinding(FriendsSelActivity target, View source) {
    this.target = target;

    // The title bar ids come from io.rong.imkit.R and the rest from com.garmetra.saybox.R. The
    // inflated layout must contain ids from both.
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    // Like the title bar, this id is resolved through io.rong.imkit.R, not the app's own R.
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.srlFriendslist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.srl_friendslist, "field 'srlFriendslist'", SwipeRefreshLayout.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.friendsSlideBar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.friends_slide_bar, "field 'friendsSlideBar'", WaveSideBar.class);
    target.btnInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.btn_invitegroup, "field 'btnInvitegroup'", TextView.class);
    target.hsvInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
    target.llInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
    // Looked up as a plain View with no type check, so any view class with this id is accepted.
    target.bottomBar = Utils.findRequiredView(source, com.garmetra.saybox.R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriendsSelActivity target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object itself may still be
    // referenced.
    target.rlChatTitlebar = null;
    target.tv_bar_title = null;
    target.srlFriendslist = null;
    target.rvFriends = null;
    target.friendsSlideBar = null;
    target.btnInvitegroup = null;
    target.hsvInvitegroup = null;
    target.llInvitegroup = null;
    target.bottomBar = null;
    target.bottomBarContainer = null;
  }
}
