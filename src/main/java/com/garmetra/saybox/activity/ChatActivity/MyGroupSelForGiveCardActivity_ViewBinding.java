/*
 * Binds the selection screen's views to the fields of a MyGroupSelForGiveCardActivity and later
 * clears them. The constructor looks up each view by id in a root view and stores it in the
 * matching activity field, and unbind() sets those fields back to null. unbind() can run only once
 * per binding, and the target's fields are valid only between construction and that call.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

/**
 * Holds its target from construction until unbind(), so it must be created after the activity's
 * content view exists.
 */
public class MyGroupSelForGiveCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private MyGroupSelForGiveCardActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found.
   */
  public MyGroupSelForGiveCardActivity_ViewBinding(MyGroupSelForGiveCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required, so a missing id or a view of another class throws instead of
   * leaving a field null; the string argument names the field in that error.
   */
  public MyGroupSelForGiveCardActivity_ViewBinding(MyGroupSelForGiveCardActivity target,
      View source) {
    this.target = target;

    // The first two ids come from the imported io.rong.imkit.R, while the rest are qualified with
    // com.garmetra.saybox.R, so each id is looked up in its own resource class.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.rvMygroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup, "field 'rvMygroup'", RecyclerView.class);
    target.rvMygroupSeares = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_seares, "field 'rvMygroupSeares'", LinearLayout.class);
    target.acEtSearch = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ac_et_search, "field 'acEtSearch'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputDelContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del_container, "field 'inputDelContainer'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.rlSearchTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_search_titlebar, "field 'rlSearchTitlebar'", RelativeLayout.class);
    // Unlike its neighbours this lookup uses no class argument, so the field receives a plain View
    // with no cast check.
    target.rlListCover = Utils.findRequiredView(source, com.garmetra.saybox.R.id.rl_list_cover, "field 'rlListCover'");
    target.rvMygroupYesres = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_yesres, "field 'rvMygroupYesres'", RecyclerView.class);
    target.rvMygroupNores = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_nores, "field 'rvMygroupNores'", TextView.class);
    target.btnInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.btn_invitegroup, "field 'btnInvitegroup'", TextView.class);
    target.hsvInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
    target.llInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
    // Also untyped, like rlListCover, so only the presence of the view is checked.
    target.bottomBar = Utils.findRequiredView(source, com.garmetra.saybox.R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the null checks below still
    // reach the activity.
    MyGroupSelForGiveCardActivity target = this.target;
    // Guards against a second unbind(), which would otherwise find no target to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity stops holding views after unbinding.
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlChatTitlebar = null;
    target.rvMygroup = null;
    target.rvMygroupSeares = null;
    target.acEtSearch = null;
    target.inputDel = null;
    target.inputDelContainer = null;
    target.inputCancel = null;
    target.rlSearchTitlebar = null;
    target.rlListCover = null;
    target.rvMygroupYesres = null;
    target.rvMygroupNores = null;
    target.btnInvitegroup = null;
    target.hsvInvitegroup = null;
    target.llInvitegroup = null;
    target.bottomBar = null;
    target.bottomBarContainer = null;
  }
}
