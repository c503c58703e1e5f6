/*
 * Binds and unbinds the fragment's RecyclerView field: the constructor looks the view up by its id
 * and stores it in the target, and unbind sets that field back to null.
 */
package com.garmetra.saybox.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class GroupExitRecFragment_ViewBinding implements Unbinder {
  private GroupExitRecFragment target;

  public GroupExitRecFragment_ViewBinding(GroupExitRecFragment target, View source) {
    this.target = target;

    target.rvGroupJoinrec = Utils.findRequiredViewAsType(source, R.id.rv_group_joinrec, "field 'rvGroupJoinrec'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupExitRecFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGroupJoinrec = null;
  }
}
