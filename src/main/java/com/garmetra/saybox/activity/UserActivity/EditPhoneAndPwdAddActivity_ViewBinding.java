/*
 * Binds sixteen views of a phone-and-password form onto an EditPhoneAndPwdAddActivity and clears
 * them on unbind. It does the same eight phone and code lookups as the phone-only form, then adds
 * the password input, its clear and show controls, its icon, three line views and the no-code
 * link. Construction goes through the decor-view constructor into the two-argument one and throws
 * on the first id that is missing or has the wrong widget class. unbind is single use: it nulls
 * the stored activity first, so a repeat call throws.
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

public class EditPhoneAndPwdAddActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null state is the only guard against a second
   * unbind.
   */
  private EditPhoneAndPwdAddActivity target;

  public EditPhoneAndPwdAddActivity_ViewBinding(EditPhoneAndPwdAddActivity target) {
    // Uses the window's decor view as the root, so every id must be inside this activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public EditPhoneAndPwdAddActivity_ViewBinding(EditPhoneAndPwdAddActivity target, View source) {
    this.target = target;

    // The lookups from here to finishBtn match the phone-only form's field for field, so both
    // layouts need these ids with the same widget classes.
    target.totalContainer = Utils.findRequiredViewAsType(source, R.id.total_container, "field 'totalContainer'", RelativeLayout.class);
    target.canMovecontainer = Utils.findRequiredViewAsType(source, R.id.can_movecontainer, "field 'canMovecontainer'", LinearLayout.class);
    target.phoneArea = Utils.findRequiredViewAsType(source, R.id.phone_area, "field 'phoneArea'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.phoneClear = Utils.findRequiredViewAsType(source, R.id.phone_clear, "field 'phoneClear'", RelativeLayout.class);
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.code_number, "field 'codeNumber'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TimeButtonNew.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", ImageView.class);
    target.pwdNumber = Utils.findRequiredViewAsType(source, R.id.pwd_number, "field 'pwdNumber'", EditText.class);
    // The three downline views are fetched untyped, so only their presence is checked.
    target.downlineOne = Utils.findRequiredView(source, R.id.downline_one, "field 'downlineOne'");
    target.downlineTwo = Utils.findRequiredView(source, R.id.downline_two, "field 'downlineTwo'");
    target.downlineThree = Utils.findRequiredView(source, R.id.downline_three, "field 'downlineThree'");
    target.pwdClear = Utils.findRequiredViewAsType(source, R.id.pwd_clear, "field 'pwdClear'", RelativeLayout.class);
    // pwdIcon must be an ImageView while pwdClear and pwdIshow must be RelativeLayouts; swapping
    // these in the layout breaks the type checks.
    target.pwdIcon = Utils.findRequiredViewAsType(source, R.id.pwd_icon, "field 'pwdIcon'", ImageView.class);
    target.pwdIshow = Utils.findRequiredViewAsType(source, R.id.pwd_ishow, "field 'pwdIshow'", RelativeLayout.class);
    target.getNocode = Utils.findRequiredViewAsType(source, R.id.get_nocode, "field 'getNocode'", TextView.class);
  }

  @Override
  public void unbind() {
    EditPhoneAndPwdAddActivity target = this.target;
    // Throws on a second call because the first one already set the stored activity to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen fields are nulled, matching the constructor's assignments one for one.
    target.totalContainer = null;
    target.canMovecontainer = null;
    target.phoneArea = null;
    target.phoneNumber = null;
    target.phoneClear = null;
    target.codeNumber = null;
    target.getCode = null;
    target.finishBtn = null;
    target.pwdNumber = null;
    target.downlineOne = null;
    target.downlineTwo = null;
    target.downlineThree = null;
    target.pwdClear = null;
    target.pwdIcon = null;
    target.pwdIshow = null;
    target.getNocode = null;
  }
}
