/*
 * Binds the fragment's rvMygroupNew field to the RecyclerView rv_mygroup_new in the given view,
 * and unbind sets the field back to null. A second unbind throws IllegalStateException.
 */
package com.garmetra.saybox.fragment.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class MyGroupNewFragment_ViewBinding implements Unbinder {
  private MyGroupNewFragment target;

  public MyGroupNewFragment_ViewBinding(MyGroupNewFragment target, View source) {
    this.target = target;

    target.rvMygroupNew = Utils.findRequiredViewAsType(source, R.id.rv_mygroup_new, "field 'rvMygroupNew'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyGroupNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMygroupNew = null;
  }
}
