/*
 * Binds the eight views of the verification code screen into VertifyCodeActivity's fields and
 * nulls them again on unbind. Every lookup is required, so a layout missing any of these ids makes
 * construction throw. All views except placeOne are cast to their declared classes, including the
 * custom TimeButtonNew. unbind works once per instance: it clears the target first, so a second
 * call throws.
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

public class VertifyCodeActivity_ViewBinding implements Unbinder {
  private VertifyCodeActivity target;

  public VertifyCodeActivity_ViewBinding(VertifyCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VertifyCodeActivity_ViewBinding(VertifyCodeActivity target, View source) {
    this.target = target;

    target.totalContainer = Utils.findRequiredViewAsType(source, R.id.total_container, "field 'totalContainer'", RelativeLayout.class);
    target.canMovecontainer = Utils.findRequiredViewAsType(source, R.id.can_movecontainer, "field 'canMovecontainer'", LinearLayout.class);
    target.setpwdTitle = Utils.findRequiredViewAsType(source, R.id.setpwd_title, "field 'setpwdTitle'", TextView.class);
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.code_number, "field 'codeNumber'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TimeButtonNew.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", ImageView.class);
    // placeOne is declared as a plain View, so this lookup needs no type check or cast.
    target.placeOne = Utils.findRequiredView(source, R.id.place_one, "field 'placeOne'");
    target.getNocode = Utils.findRequiredViewAsType(source, R.id.get_nocode, "field 'getNocode'", TextView.class);
  }

  @Override
  public void unbind() {
    VertifyCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines run, any listener in the activity that reads one of these fields gets
    // null.
    target.totalContainer = null;
    target.canMovecontainer = null;
    target.setpwdTitle = null;
    target.codeNumber = null;
    target.getCode = null;
    target.finishBtn = null;
    target.placeOne = null;
    target.getNocode = null;
  }
}
