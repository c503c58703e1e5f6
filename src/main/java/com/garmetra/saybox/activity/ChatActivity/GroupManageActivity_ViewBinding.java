/*
 * Binds GroupManageActivity's single RecyclerView from the given root view, or from the window's
 * decor view in the one-argument form. unbind nulls that field and works only once; a second call
 * throws IllegalStateException.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;

  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManageActivity_ViewBinding(GroupManageActivity target, View source) {
    this.target = target;

    // Throws if rv_groupmamager is missing or is not a RecyclerView.
    target.rvGroupmamager = Utils.findRequiredViewAsType(source, R.id.rv_groupmamager, "field 'rvGroupmamager'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGroupmamager = null;
  }
}
