/*
 * Looks up the sixteen views of a GroupMemberNewActivity layout by resource ID and stores each one
 * in the matching activity field, then clears them all in unbind. Each lookup goes through
 * ButterKnife's Utils, which throws when a required ID is absent or the view is of another class.
 * A layout missing any of these IDs therefore fails at construction. The binding holds the
 * activity until unbind runs, and unbind can succeed only once.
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

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

public class GroupMemberNewActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set by the constructor and nulled by unbind, which uses null to detect a
   * second call.
   */
  private GroupMemberNewActivity target;

  /**
   * Binds against the window's decor view, so every ID is searched in the activity's whole view
   * tree.
   */
  public GroupMemberNewActivity_ViewBinding(GroupMemberNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupMemberNewActivity_ViewBinding(GroupMemberNewActivity target, View source) {
    this.target = target;

    // The first three IDs resolve through the imported io.rong.imkit.R, while the rest name
    // com.garmetra.saybox.R in full; the description string is what the thrown exception reports
    // when the ID is missing.
    target.titlebar_container = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebar_container'", RelativeLayout.class);
    target.tv_bar_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tv_bar_toolbar'", Toolbar.class);
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.tv_bar_subtitle = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tv_bar_subtitle, "field 'tv_bar_subtitle'", TextView.class);
    target.rvGroupmember = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_groupmember, "field 'rvGroupmember'", RecyclerView.class);
    target.acEtSearch = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ac_et_search, "field 'acEtSearch'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputDelContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_del_container, "field 'inputDelContainer'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.rlSearchTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_search_titlebar, "field 'rlSearchTitlebar'", RelativeLayout.class);
    // Bound as a plain View with no type cast, so any view class with this ID is accepted.
    target.rlListCover = Utils.findRequiredView(source, com.garmetra.saybox.R.id.rl_list_cover, "field 'rlListCover'");
    target.rvGroupmemberYesres = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_groupmember_yesres, "field 'rvGroupmemberYesres'", RecyclerView.class);
    target.rvMygroupNores = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_mygroup_nores, "field 'rvMygroupNores'", TextView.class);
    target.rvGroupmemberSeares = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_groupmember_seares, "field 'rvGroupmemberSeares'", LinearLayout.class);
    target.rlOrderContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_order_container, "field 'rlOrderContainer'", RelativeLayout.class);
    target.invitegroupSlidebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.invitegroup_slidebar, "field 'invitegroupSlidebar'", WaveSideBar.class);
  }

  @Override
  public void unbind() {
    GroupMemberNewActivity target = this.target;
    // A second unbind finds the field already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer refers to the activity once
    // this returns.
    this.target = null;

    target.titlebar_container = null;
    target.tv_bar_toolbar = null;
    target.tv_bar_title = null;
    target.tv_bar_subtitle = null;
    target.rvGroupmember = null;
    target.acEtSearch = null;
    target.inputDel = null;
    target.inputDelContainer = null;
    target.inputCancel = null;
    target.rlSearchTitlebar = null;
    target.rlListCover = null;
    target.rvGroupmemberYesres = null;
    target.rvMygroupNores = null;
    target.rvGroupmemberSeares = null;
    target.rlOrderContainer = null;
    target.invitegroupSlidebar = null;
  }
}
