/*
 * Connects ThirdBindCommonLoginActivity's fifteen view fields to its layout and releases them. The
 * two-argument constructor resolves each id in the given view, type-checks it and assigns the
 * field, while the one-argument constructor searches the window's decor view. unbind drops the
 * target reference first, then nulls every field, and fails on a second call.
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
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;

public class ThirdBindCommonLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructors and cleared by unbind.
   */
  private ThirdBindCommonLoginActivity target;

  public ThirdBindCommonLoginActivity_ViewBinding(ThirdBindCommonLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThirdBindCommonLoginActivity_ViewBinding(ThirdBindCommonLoginActivity target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws while the activity
    // is being bound.
    target.canMovecontainer = Utils.findRequiredViewAsType(source, R.id.can_movecontainer, "field 'canMovecontainer'", LinearLayout.class);
    target.phoneArea = Utils.findRequiredViewAsType(source, 2131365542, "field 'phoneArea'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, 2131365547, "field 'phoneNumber'", EditText.class);
    target.phoneClear = Utils.findRequiredViewAsType(source, 2131365544, "field 'phoneClear'", RelativeLayout.class);
    target.codeNumber = Utils.findRequiredViewAsType(source, 2131362454, "field 'codeNumber'", EditText.class);
    // getCode is checked against the app's TimeButtonNew class rather than a platform widget.
    target.getCode = Utils.findRequiredViewAsType(source, 2131363074, "field 'getCode'", TimeButtonNew.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", ImageView.class);
    target.pwdNumber = Utils.findRequiredViewAsType(source, R.id.pwd_number, "field 'pwdNumber'", EditText.class);
    // The three downline fields use plain View lookups with no cast, so any view class is
    // accepted.
    target.downlineOne = Utils.findRequiredView(source, R.id.downline_one, "field 'downlineOne'");
    target.downlineTwo = Utils.findRequiredView(source, R.id.downline_two, "field 'downlineTwo'");
    target.downlineThree = Utils.findRequiredView(source, R.id.downline_three, "field 'downlineThree'");
    target.pwdClear = Utils.findRequiredViewAsType(source, R.id.pwd_clear, "field 'pwdClear'", RelativeLayout.class);
    target.pwdIcon = Utils.findRequiredViewAsType(source, R.id.pwd_icon, "field 'pwdIcon'", ImageView.class);
    target.pwdIshow = Utils.findRequiredViewAsType(source, R.id.pwd_ishow, "field 'pwdIshow'", RelativeLayout.class);
    target.getNocode = Utils.findRequiredViewAsType(source, R.id.get_nocode, "field 'getNocode'", TextView.class);
  }

  @Override
  public void unbind() {
    ThirdBindCommonLoginActivity target = this.target;
    // Guards against clearing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every field is null, so any code that reads these fields later must check for
    // null.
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
