/*
 * Binds GroupTagEditActivity's six @BindView fields to views found by id under a root view, and
 * sets them back to null on unbind. The constructor must run before any of those fields are used.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupTagEditActivity_ViewBinding implements Unbinder {
  private GroupTagEditActivity target;

  public GroupTagEditActivity_ViewBinding(GroupTagEditActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupTagEditActivity_ViewBinding(GroupTagEditActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type; the quoted field name goes into that error message.
    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.grouptagEditInput = Utils.findRequiredViewAsType(source, R.id.grouptag_edit_input, "field 'grouptagEditInput'", EditText.class);
    target.grouptagEditAddbtn = Utils.findRequiredViewAsType(source, R.id.grouptag_edit_addbtn, "field 'grouptagEditAddbtn'", RelativeLayout.class);
    target.rvGrouptagEdit = Utils.findRequiredViewAsType(source, R.id.rv_grouptag_edit, "field 'rvGrouptagEdit'", RecyclerView.class);
    target.rvGrouptagEditmode = Utils.findRequiredViewAsType(source, R.id.rv_grouptag_editmode, "field 'rvGrouptagEditmode'", LinearLayout.class);
    target.rvGroupTag = Utils.findRequiredViewAsType(source, R.id.rv_group_tag, "field 'rvGroupTag'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupTagEditActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainbodyContainer = null;
    target.grouptagEditInput = null;
    target.grouptagEditAddbtn = null;
    target.rvGrouptagEdit = null;
    target.rvGrouptagEditmode = null;
    target.rvGroupTag = null;
  }
}
