/*
 * Connects the views in a FriendsSelFroGiveCardActivity layout to that activity's fields and
 * clears them again. One constructor searches the activity's window, and the other searches any
 * root view it is given. Each lookup finds a view by id, checks its type and assigns it to the
 * matching field, so one missing or mistyped view stops construction with an exception. unbind may
 * run only once after binding. It nulls the stored target first and then every bound field, and a
 * second call throws.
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

public class FriendsSelFroGiveCardActivity_ViewBinding implements Unbinder {
  private FriendsSelFroGiveCardActivity target;

  public FriendsSelFroGiveCardActivity_ViewBinding(FriendsSelFroGiveCardActivity target) {
    // Searches the window's decor view, so the activity must already have its content layout set
    // when this constructor runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public FriendsSelFroGiveCardActivity_ViewBinding(FriendsSelFroGiveCardActivity target,
      View source) {
    // The target is stored before any lookup, but a lookup that throws leaves this half-built
    // binding unusable anyway.
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    // This id is resolved through the imported io.rong.imkit.R, while the other ids name
    // com.garmetra.saybox.R in full.
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.srlFriendslist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.srl_friendslist, "field 'srlFriendslist'", SwipeRefreshLayout.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.friendsSlideBar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.friends_slide_bar, "field 'friendsSlideBar'", WaveSideBar.class);
    target.btnInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.btn_invitegroup, "field 'btnInvitegroup'", TextView.class);
    target.hsvInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
    target.llInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
    // bottomBar is looked up without a type check, so any view type under that id is accepted.
    target.bottomBar = Utils.findRequiredView(source, com.garmetra.saybox.R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriendsSelFroGiveCardActivity target = this.target;
    // A null target means unbind has already run, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were bound, so this list must change whenever a
    // binding is added above.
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
