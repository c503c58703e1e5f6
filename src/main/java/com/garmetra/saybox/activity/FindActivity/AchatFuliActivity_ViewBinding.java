/*
 * Binds the single fuli_bank row of AchatFuliActivity by id and nulls it on unbind. A missing id
 * or a type other than RelativeLayout throws while binding, and a second unbind throws
 * IllegalStateException.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AchatFuliActivity_ViewBinding implements Unbinder {
  private AchatFuliActivity target;

  public AchatFuliActivity_ViewBinding(AchatFuliActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AchatFuliActivity_ViewBinding(AchatFuliActivity target, View source) {
    this.target = target;

    target.fuli_bank = Utils.findRequiredViewAsType(source, R.id.fuli_bank, "field 'fuli_bank'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AchatFuliActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuli_bank = null;
  }
}
