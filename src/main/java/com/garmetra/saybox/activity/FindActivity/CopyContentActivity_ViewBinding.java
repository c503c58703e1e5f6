/*
 * Looks up the copied-text TextView and its RelativeLayout container in CopyContentActivity's view
 * tree, stores them in the activity's fields, and clears them again on unbind.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

/**
 * Binds the copied text and its container of CopyContentActivity.
 */
public class CopyContentActivity_ViewBinding implements Unbinder {
  private CopyContentActivity target;

  public CopyContentActivity_ViewBinding(CopyContentActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CopyContentActivity_ViewBinding(CopyContentActivity target, View source) {
    this.target = target;

    target.copyContent = Utils.findRequiredViewAsType(source, R.id.copy_content, "field 'copyContent'", TextView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CopyContentActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyContent = null;
    target.rlContainer = null;
  }
}
