/*
 * Binds the thirteen views of the password-setting screen into EditUserPwdActivity's fields by id
 * and nulls them again on unbind. They include the verification-code input, its countdown button,
 * the password input with clear and show toggles, and two placeholder views.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;

public class EditUserPwdActivity_ViewBinding implements Unbinder {
  private EditUserPwdActivity target;

  public EditUserPwdActivity_ViewBinding(EditUserPwdActivity target) {
    // With no source given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EditUserPwdActivity_ViewBinding(EditUserPwdActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws here, so the layout
    // and these field types must change together.
    target.totalContainer = Utils.findRequiredViewAsType(source, R.id.total_container, "field 'totalContainer'", RelativeLayout.class);
    target.canMovecontainer = Utils.findRequiredViewAsType(source, R.id.can_movecontainer, "field 'canMovecontainer'", LinearLayout.class);
    target.setpwdTitle = Utils.findRequiredViewAsType(source, R.id.setpwd_title, "field 'setpwdTitle'", TextView.class);
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.code_number, "field 'codeNumber'", EditText.class);
    // The code button is bound as TimeButtonNew, so the layout must declare that custom view under
    // get_code.
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TimeButtonNew.class);
    target.setpwdInput = Utils.findRequiredViewAsType(source, R.id.setpwd_input, "field 'setpwdInput'", EditText.class);
    target.pwdClear = Utils.findRequiredViewAsType(source, R.id.pwd_clear, "field 'pwdClear'", RelativeLayout.class);
    target.pwdIshow = Utils.findRequiredViewAsType(source, R.id.pwd_ishow, "field 'pwdIshow'", RelativeLayout.class);
    target.pwdIcon = Utils.findRequiredViewAsType(source, R.id.pwd_icon, "field 'pwdIcon'", ImageView.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", ImageView.class);
    // The two placeholders are bound as plain View, so any view type in the layout is accepted.
    target.placeOne = Utils.findRequiredView(source, R.id.place_one, "field 'placeOne'");
    target.placeTwo = Utils.findRequiredView(source, R.id.place_two, "field 'placeTwo'");
    target.getNocode = Utils.findRequiredViewAsType(source, R.id.get_nocode, "field 'getNocode'", TextView.class);
  }

  @Override
  public void unbind() {
    EditUserPwdActivity target = this.target;
    // Unbinding twice throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalContainer = null;
    target.canMovecontainer = null;
    target.setpwdTitle = null;
    target.codeNumber = null;
    target.getCode = null;
    target.setpwdInput = null;
    target.pwdClear = null;
    target.pwdIshow = null;
    target.pwdIcon = null;
    target.finishBtn = null;
    target.placeOne = null;
    target.placeTwo = null;
    target.getNocode = null;
  }
}
