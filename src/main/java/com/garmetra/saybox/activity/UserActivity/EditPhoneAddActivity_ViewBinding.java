/*
 * Binds eleven views of an EditPhoneAddActivity layout to its fields and releases them on unbind.
 * The one-argument constructor hands the window's decor view to the two-argument form, which
 * performs every lookup. Any missing id or mismatched widget class makes construction throw, so
 * the activity's fields and the layout have to change together.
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

public class EditPhoneAddActivity_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind, which is how a second call is detected.
   */
  private EditPhoneAddActivity target;

  public EditPhoneAddActivity_ViewBinding(EditPhoneAddActivity target) {
    // Searches the whole window, so the ids may sit anywhere in the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  public EditPhoneAddActivity_ViewBinding(EditPhoneAddActivity target, View source) {
    this.target = target;

    target.totalContainer = Utils.findRequiredViewAsType(source, R.id.total_container, "field 'totalContainer'", RelativeLayout.class);
    target.canMovecontainer = Utils.findRequiredViewAsType(source, R.id.can_movecontainer, "field 'canMovecontainer'", LinearLayout.class);
    target.phoneArea = Utils.findRequiredViewAsType(source, R.id.phone_area, "field 'phoneArea'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.phoneClear = Utils.findRequiredViewAsType(source, R.id.phone_clear, "field 'phoneClear'", RelativeLayout.class);
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.code_number, "field 'codeNumber'", EditText.class);
    // The view under this id must be a TimeButtonNew; a plain button there fails the type check.
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TimeButtonNew.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", ImageView.class);
    // findRequiredView returns an untyped View, so only the presence of placeOne and placeTwo is
    // checked, not their widget class.
    target.placeOne = Utils.findRequiredView(source, R.id.place_one, "field 'placeOne'");
    target.placeTwo = Utils.findRequiredView(source, R.id.place_two, "field 'placeTwo'");
    target.getNocode = Utils.findRequiredViewAsType(source, R.id.get_nocode, "field 'getNocode'", TextView.class);
  }

  @Override
  public void unbind() {
    EditPhoneAddActivity target = this.target;
    // A repeat unbind stops here with an exception rather than touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, one for one, so the activity keeps no view
    // references after unbind.
    target.totalContainer = null;
    target.canMovecontainer = null;
    target.phoneArea = null;
    target.phoneNumber = null;
    target.phoneClear = null;
    target.codeNumber = null;
    target.getCode = null;
    target.finishBtn = null;
    target.placeOne = null;
    target.placeTwo = null;
    target.getNocode = null;
  }
}
