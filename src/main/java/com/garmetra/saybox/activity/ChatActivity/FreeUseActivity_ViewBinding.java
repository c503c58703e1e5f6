/*
 * Copies views from a layout into FreeUseActivity's five bound fields by id and clears them again
 * on unbind. ButterKnife.bind(this) in the activity creates it with the window's decor view as the
 * lookup root.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class FreeUseActivity_ViewBinding implements Unbinder {
  private FreeUseActivity target;

  public FreeUseActivity_ViewBinding(FreeUseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from source or the view is not the stated type, so a
   * layout change shows up at bind time rather than as a later null.
   */
  public FreeUseActivity_ViewBinding(FreeUseActivity target, View source) {
    this.target = target;

    target.freeuseTruename = Utils.findRequiredViewAsType(source, R.id.freeuse_truename, "field 'freeuseTruename'", EditText.class);
    target.freeusePhone = Utils.findRequiredViewAsType(source, R.id.freeuse_phone, "field 'freeusePhone'", EditText.class);
    target.freeuseCompanyname = Utils.findRequiredViewAsType(source, R.id.freeuse_companyname, "field 'freeuseCompanyname'", EditText.class);
    target.freeuseQq = Utils.findRequiredViewAsType(source, R.id.freeuse_qq, "field 'freeuseQq'", EditText.class);
    target.freeuseSubmit = Utils.findRequiredViewAsType(source, R.id.freeuse_submit, "field 'freeuseSubmit'", ImageView.class);
  }

  @Override
  public void unbind() {
    FreeUseActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeuseTruename = null;
    target.freeusePhone = null;
    target.freeuseCompanyname = null;
    target.freeuseQq = null;
    target.freeuseSubmit = null;
  }
}
