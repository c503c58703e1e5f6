/*
 * Fills FriendsListActivity's seven view fields, among them two lists with swipe refresh, a
 * WaveSideBar and a count label, by looking up each id in a root view and casting it to the
 * field's type. The tv_bar_title id comes from the imported io.rong.imkit R class, while the
 * others use the app's fully qualified R. unbind clears all seven fields.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

public class FriendsListActivity_ViewBinding implements Unbinder {
  private FriendsListActivity target;

  public FriendsListActivity_ViewBinding(FriendsListActivity target) {
    // Searches from the window's decor view, so it works only once the activity's layout is in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  public FriendsListActivity_ViewBinding(FriendsListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of the wrong type, so a changed layout id fails
    // when binding runs.
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.rlAddfriContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_addfri_container, "field 'rlAddfriContainer'", RelativeLayout.class);
    target.srlFriendslist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.srl_friendslist, "field 'srlFriendslist'", SwipeRefreshLayout.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.friendsSlideBar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.friends_slide_bar, "field 'friendsSlideBar'", WaveSideBar.class);
    target.firNum = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.fir_num, "field 'firNum'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendsListActivity target = this.target;
    // A second unbind finds target null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlChatTitlebar = null;
    target.tv_bar_title = null;
    target.rlAddfriContainer = null;
    target.srlFriendslist = null;
    target.rvFriends = null;
    target.friendsSlideBar = null;
    target.firNum = null;
  }
}
