/*
 * Looks up each view of the group member selection screen under a root view and stores it in the
 * matching field of the activity, then clears those fields on unbind. All lookups happen at once
 * during construction. The binding keeps its activity only until unbind, which works once.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

/**
 * target is non-null from construction until the first unbind, and its null value is what marks
 * the bindings as cleared.
 */
public class GroupRedSelectMenberActivity_ViewBinding implements Unbinder {
  private GroupRedSelectMenberActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set before
   * this runs, or the required lookups below fail.
   */
  public GroupRedSelectMenberActivity_ViewBinding(GroupRedSelectMenberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws an exception naming the field when source lacks the id
   * or the view found is not of the given class, so the layout must contain every one of these ids
   * with a matching view type.
   */
  public GroupRedSelectMenberActivity_ViewBinding(GroupRedSelectMenberActivity target, View source) {
    this.target = target;

    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    // This id comes from the imported io.rong.imkit.R. Every other id here is qualified with
    // com.garmetra.saybox.R.
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    target.friendsSlideBar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.friends_slide_bar, "field 'friendsSlideBar'", WaveSideBar.class);
    target.btnInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.btn_invitegroup, "field 'btnInvitegroup'", TextView.class);
    target.hsvInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
    target.llInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
    // bottomBar is the only lookup here without a type check, so any View subclass satisfies it.
    target.bottomBar = Utils.findRequiredView(source, com.garmetra.saybox.R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
    // tvAllselBtn is checked as a RelativeLayout, not a TextView, so the view behind tv_allsel_btn
    // must be a RelativeLayout.
    target.tvAllselBtn = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tv_allsel_btn, "field 'tvAllselBtn'", RelativeLayout.class);
    target.tvAllselTxt = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tv_allsel_txt, "field 'tvAllselTxt'", TextView.class);
    target.groupselCover = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.groupsel_cover, "field 'groupselCover'", LinearLayout.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.rvSelgroupmem = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_selgroupmem, "field 'rvSelgroupmem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupRedSelectMenberActivity target = this.target;
    // Clearing this.target right after the check makes a second unbind fail here with
    // IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so code in the activity that runs
    // after unbind must not use them.
    target.rlChatTitlebar = null;
    target.tv_bar_title = null;
    target.rvFriends = null;
    target.friendsSlideBar = null;
    target.btnInvitegroup = null;
    target.hsvInvitegroup = null;
    target.llInvitegroup = null;
    target.bottomBar = null;
    target.bottomBarContainer = null;
    target.tvAllselBtn = null;
    target.tvAllselTxt = null;
    target.groupselCover = null;
    target.searchEdt = null;
    target.inputDel = null;
    target.inputCancel = null;
    target.rvSelgroupmem = null;
  }
}
