/*
 * Binds PwdLogActivity's view fields by resource id when constructed and clears them in unbind,
 * which may run only once. All lookups are required and typed, so a layout without one of these
 * ids, or with a view of another class, fails when the binding is built.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class PwdLogActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as spent.
   */
  private PwdLogActivity target;

  /**
   * Looks up views from the window's decor view, which must already hold the content layout.
   */
  public PwdLogActivity_ViewBinding(PwdLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every field below is assigned before the constructor returns, so the activity can use them
   * right after binding.
   */
  public PwdLogActivity_ViewBinding(PwdLogActivity target, View source) {
    this.target = target;

    target.canmoveContainer = Utils
        .findRequiredViewAsType(source, R.id.canmove_container, "field 'canmoveContainer'", LinearLayout.class);
    target.setpwdTip = Utils.findRequiredViewAsType(source, R.id.setpwd_tip, "field 'setpwdTip'", TextView.class);
    target.setpwdInput = Utils.findRequiredViewAsType(source, R.id.setpwd_input, "field 'setpwdInput'", EditText.class);
    target.pwdClear = Utils.findRequiredViewAsType(source, R.id.pwd_clear, "field 'pwdClear'", RelativeLayout.class);
    target.pwdIshow = Utils.findRequiredViewAsType(source, R.id.pwd_ishow, "field 'pwdIshow'", RelativeLayout.class);
    target.pwdIcon = Utils.findRequiredViewAsType(source, R.id.pwd_icon, "field 'pwdIcon'", ImageView.class);
    target.setpwdNext = Utils.findRequiredViewAsType(source, R.id.setpwd_next, "field 'setpwdNext'", TextView.class);
    target.gotoCodelog = Utils.findRequiredViewAsType(source, R.id.goto_codelog, "field 'gotoCodelog'", TextView.class);
    target.gotoForgetpwd = Utils.findRequiredViewAsType(source, R.id.goto_forgetpwd, "field 'gotoForgetpwd'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after the reference is dropped.
    PwdLogActivity target = this.target;
    // Guards against a second unbind, which would otherwise find nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. New bindings need a matching line here
    // too.
    target.canmoveContainer = null;
    target.setpwdTip = null;
    target.setpwdInput = null;
    target.pwdClear = null;
    target.pwdIshow = null;
    target.pwdIcon = null;
    target.setpwdNext = null;
    target.gotoCodelog = null;
    target.gotoForgetpwd = null;
  }
}
