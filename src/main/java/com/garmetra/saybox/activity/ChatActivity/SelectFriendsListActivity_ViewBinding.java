/*
 * ButterKnife view binder for SelectFriendsListActivity: it fills seven fields, covering the title
 * bar, the friends RecyclerView, its WaveSideBar index and a count label, from a root view. unbind
 * releases the activity and nulls every field. The one-argument constructor binds against the
 * window's decor view.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.garmetra.saybox.R;

public class SelectFriendsListActivity_ViewBinding implements Unbinder {
  private SelectFriendsListActivity target;

  public SelectFriendsListActivity_ViewBinding(SelectFriendsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectFriendsListActivity_ViewBinding(SelectFriendsListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing from the layout or has a different
    // view type.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", RelativeLayout.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    // The title's id comes from io.rong.imkit.R, not the app's R, so the layout must include a
    // view that carries that library's id.
    target.tv_bar_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.rlAddfriContainer = Utils.findRequiredViewAsType(source, R.id.rl_addfri_container, "field 'rlAddfriContainer'", RelativeLayout.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.friendsSlideBar = Utils.findRequiredViewAsType(source, R.id.friends_slide_bar, "field 'friendsSlideBar'", WaveSideBar.class);
    target.firNum = Utils.findRequiredViewAsType(source, R.id.fir_num, "field 'firNum'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectFriendsListActivity target = this.target;
    // Only one unbind is allowed. target is cleared before the fields, so a repeated call stops at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.rlChatTitlebar = null;
    target.tv_bar_title = null;
    target.rlAddfriContainer = null;
    target.rvFriends = null;
    target.friendsSlideBar = null;
    target.firNum = null;
  }
}
