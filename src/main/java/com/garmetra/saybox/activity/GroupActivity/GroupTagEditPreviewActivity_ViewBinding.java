/*
 * Binds GroupTagEditPreviewActivity's two @BindView fields to views found by id, and sets them
 * back to null on unbind.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupTagEditPreviewActivity_ViewBinding implements Unbinder {
  private GroupTagEditPreviewActivity target;

  public GroupTagEditPreviewActivity_ViewBinding(GroupTagEditPreviewActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public GroupTagEditPreviewActivity_ViewBinding(GroupTagEditPreviewActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has another type.
    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.rvGroupTag = Utils.findRequiredViewAsType(source, R.id.rv_group_tag, "field 'rvGroupTag'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupTagEditPreviewActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainbodyContainer = null;
    target.rvGroupTag = null;
  }
}
