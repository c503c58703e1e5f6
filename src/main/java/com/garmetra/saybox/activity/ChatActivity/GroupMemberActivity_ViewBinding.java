/*
 * Binds GroupMemberActivity's annotated view fields by id and clears them again on unbind. Each
 * lookup fails with an exception naming the field when the view is absent or has another type.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupMemberActivity_ViewBinding implements Unbinder {
  private GroupMemberActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupMemberActivity_ViewBinding(GroupMemberActivity target, View source) {
    this.target = target;

    target.rvGroupmember = Utils.findRequiredViewAsType(source, R.id.rv_groupmember, "field 'rvGroupmember'", RecyclerView.class);
    target.acEtSearch = Utils.findRequiredViewAsType(source, R.id.ac_et_search, "field 'acEtSearch'", EditText.class);
    target.inputDel = Utils.findRequiredViewAsType(source, R.id.input_del, "field 'inputDel'", RelativeLayout.class);
    target.inputDelContainer = Utils.findRequiredViewAsType(source, R.id.input_del_container, "field 'inputDelContainer'", RelativeLayout.class);
    target.inputCancel = Utils.findRequiredViewAsType(source, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    target.rlSearchTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_search_titlebar, "field 'rlSearchTitlebar'", RelativeLayout.class);
    // Bound without a type check because the field is declared as a plain View.
    target.rlListCover = Utils.findRequiredView(source, R.id.rl_list_cover, "field 'rlListCover'");
    target.rvGroupmemberYesres = Utils.findRequiredViewAsType(source, R.id.rv_groupmember_yesres, "field 'rvGroupmemberYesres'", RecyclerView.class);
    target.rvMygroupNores = Utils.findRequiredViewAsType(source, R.id.rv_mygroup_nores, "field 'rvMygroupNores'", TextView.class);
    target.rvGroupmemberSeares = Utils.findRequiredViewAsType(source, R.id.rv_groupmember_seares, "field 'rvGroupmemberSeares'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupMemberActivity target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views after unbind.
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
  }
}
