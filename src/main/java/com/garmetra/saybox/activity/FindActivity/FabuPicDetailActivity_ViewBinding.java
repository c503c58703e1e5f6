/*
 * Fills FabuPicDetailActivity's pager, header, title and buttons from a view tree and clears them
 * on unbind. Every lookup is required, so a layout missing any of the five ids throws at bind
 * time, naming the field.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class FabuPicDetailActivity_ViewBinding implements Unbinder {
  private FabuPicDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must be set before this runs.
   */
  public FabuPicDetailActivity_ViewBinding(FabuPicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FabuPicDetailActivity_ViewBinding(FabuPicDetailActivity target, View source) {
    this.target = target;

    target.rvPicthreadDetail = Utils.findRequiredViewAsType(source, R.id.rv_picthread_detail, "field 'rvPicthreadDetail'", RecyclerView.class);
    target.picthreadDetailBack = Utils.findRequiredViewAsType(source, R.id.picthread_detail_back, "field 'picthreadDetailBack'", RelativeLayout.class);
    target.picthreadDetailTitle = Utils.findRequiredViewAsType(source, R.id.picthread_detail_title, "field 'picthreadDetailTitle'", TextView.class);
    target.picthreadDetailDelete = Utils.findRequiredViewAsType(source, R.id.picthread_detail_delete, "field 'picthreadDetailDelete'", RelativeLayout.class);
    target.picthreadDetailHeader = Utils.findRequiredViewAsType(source, R.id.picthread_detail_header, "field 'picthreadDetailHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing the stored target first makes a second unbind throw. No listeners are attached
    // here, so only the fields need nulling.
    FabuPicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPicthreadDetail = null;
    target.picthreadDetailBack = null;
    target.picthreadDetailTitle = null;
    target.picthreadDetailDelete = null;
    target.picthreadDetailHeader = null;
  }
}
