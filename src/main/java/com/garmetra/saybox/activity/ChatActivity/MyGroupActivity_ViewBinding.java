/*
 * Connects the group list screen's view fields to views found in a layout, and clears them again
 * later. One constructor looks the views up in the activity's window decor view, and the other
 * looks them up in any given root view. Each lookup fails with an exception when the id is missing
 * or the view has a different type, so a layout change that drops one of these ids breaks at bind
 * time. unbind() nulls every field it set and can run only once per binding.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class MyGroupActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() runs. It is null afterwards, which is how a second unbind()
   * is detected.
   */
  private MyGroupActivity target;

  public MyGroupActivity_ViewBinding(MyGroupActivity target) {
    // Searching the decor view covers the whole window, so this form only finds the views once the
    // activity's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public MyGroupActivity_ViewBinding(MyGroupActivity target, View source) {
    this.target = target;

    // The bare R here is io.rong.imkit.R, so these two toolbar ids come from that library's
    // resources. Every other id is written as com.garmetra.saybox.R on purpose.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlCreategroupContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_creategroup_container, "field 'rlCreategroupContainer'", RelativeLayout.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.rvMygroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup, "field 'rvMygroup'", RecyclerView.class);
    target.rvMygroupSeares = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_seares, "field 'rvMygroupSeares'", LinearLayout.class);
    target.acEtSearch = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ac_et_search, "field 'acEtSearch'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputDelContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del_container, "field 'inputDelContainer'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.rlSearchTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_search_titlebar, "field 'rlSearchTitlebar'", RelativeLayout.class);
    // This view is looked up without a type check, so the layout may use any View subclass for
    // this id.
    target.rlListCover = Utils.findRequiredView(source, com.garmetra.saybox.R.id.rl_list_cover, "field 'rlListCover'");
    target.rvMygroupYesres = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_yesres, "field 'rvMygroupYesres'", RecyclerView.class);
    target.rvMygroupNores = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_nores, "field 'rvMygroupNores'", TextView.class);
  }

  @Override
  public void unbind() {
    MyGroupActivity target = this.target;
    // this.target is cleared before the fields, so a repeated call throws here instead of touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same set of fields the constructor assigned. Any field added above needs a
    // matching line here.
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlCreategroupContainer = null;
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
  }
}
