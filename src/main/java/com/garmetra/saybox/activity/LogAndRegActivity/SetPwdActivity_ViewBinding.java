/*
 * Binds SetPwdActivity's view fields. The constructor looks up each required view by id in the
 * source view (the window's decor view by default) and assigns it straight to the activity's
 * fields. unbind nulls those fields and the target, and throws if it is called a second time.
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

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  public SetPwdActivity_ViewBinding(SetPwdActivity target) {
    // Uses the decor view, so all ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SetPwdActivity_ViewBinding(SetPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is of a different type; the
    // quoted name identifies the field in that error.
    target.canmoveContainer = Utils.findRequiredViewAsType(source, R.id.canmove, "field 'canmoveContainer'", LinearLayout.class);
    target.setpwdTip = Utils.findRequiredViewAsType(source, R.id.setpwd_tip, "field 'setpwdTip'", TextView.class);
    target.setpwdInput = Utils.findRequiredViewAsType(source, R.id.setpwd_input, "field 'setpwdInput'", EditText.class);
    target.pwdClear = Utils.findRequiredViewAsType(source, R.id.pwd_clear, "field 'pwdClear'", RelativeLayout.class);
    target.pwdIshow = Utils.findRequiredViewAsType(source, R.id.pwd_ishow, "field 'pwdIshow'", RelativeLayout.class);
    target.pwdIcon = Utils.findRequiredViewAsType(source, R.id.pwd_icon, "field 'pwdIcon'", ImageView.class);
    target.setpwdNext = Utils.findRequiredViewAsType(source, R.id.setpwd_next, "field 'setpwdNext'", TextView.class);
  }

  @Override
  public void unbind() {
    SetPwdActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.canmoveContainer = null;
    target.setpwdTip = null;
    target.setpwdInput = null;
    target.pwdClear = null;
    target.pwdIshow = null;
    target.pwdIcon = null;
    target.setpwdNext = null;
  }
}
