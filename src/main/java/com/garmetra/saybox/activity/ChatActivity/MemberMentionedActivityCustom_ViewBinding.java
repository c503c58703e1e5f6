/*
 * ButterKnife view binding for MemberMentionedActivityCustom. The constructor looks up six views
 * under a source view and assigns them to the activity's fields. The toolbar and title ids come
 * from the imported io.rong.imkit R; the rest come from the app's R, written out in full. Each
 * lookup is required, so a missing view or a wrong type makes binding throw instead of leaving a
 * null field. unbind sets every field back to null and drops the reference to the activity.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

public class MemberMentionedActivityCustom_ViewBinding implements Unbinder {
  private MemberMentionedActivityCustom target;

  public MemberMentionedActivityCustom_ViewBinding(MemberMentionedActivityCustom target) {
    // Without an explicit source, the window's decor view is searched, which covers the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public MemberMentionedActivityCustom_ViewBinding(MemberMentionedActivityCustom target, View source) {
    this.target = target;

    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.rcEditText = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rc_edit_text, "field 'rcEditText'", EditText.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.friendsSlideBar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.friends_slide_bar, "field 'friendsSlideBar'", WaveSideBar.class);
  }

  @Override
  public void unbind() {
    MemberMentionedActivityCustom target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlChatTitlebar = null;
    target.rcEditText = null;
    target.rvFriends = null;
    target.friendsSlideBar = null;
  }
}
