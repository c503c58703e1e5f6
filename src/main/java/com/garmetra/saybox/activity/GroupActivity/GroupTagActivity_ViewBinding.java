/*
 * Binds GroupTagActivity's container and tag list by id from a root view, casting each to its
 * field type. unbind nulls both fields and throws if called a second time.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupTagActivity_ViewBinding implements Unbinder {
  private GroupTagActivity target;

  public GroupTagActivity_ViewBinding(GroupTagActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public GroupTagActivity_ViewBinding(GroupTagActivity target, View source) {
    this.target = target;

    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.rvGroupTag = Utils.findRequiredViewAsType(source, R.id.rv_group_tag, "field 'rvGroupTag'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainbodyContainer = null;
    target.rvGroupTag = null;
  }
}
