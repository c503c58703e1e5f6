/*
 * Finds the RecyclerView with id rv_exp_rec inside the given root and stores it in
 * ExpRecFragment.rvExpRec. unbind() sets it to null, and a second call throws
 * IllegalStateException.
 */
package com.garmetra.saybox.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ExpRecFragment_ViewBinding implements Unbinder {
  private ExpRecFragment target;

  public ExpRecFragment_ViewBinding(ExpRecFragment target, View source) {
    this.target = target;

    target.rvExpRec = Utils.findRequiredViewAsType(source, R.id.rv_exp_rec, "field 'rvExpRec'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExpRecFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExpRec = null;
  }
}
