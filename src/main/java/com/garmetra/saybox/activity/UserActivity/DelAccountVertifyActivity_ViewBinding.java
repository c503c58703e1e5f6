/*
 * Assigns DelAccountVertifyActivity's five view fields from views found by id, and clears them in
 * unbind(). With one argument the search root is the window's decor view. A missing id or a view
 * of the wrong type makes the lookup throw with the field's name.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;

public class DelAccountVertifyActivity_ViewBinding implements Unbinder {
  private DelAccountVertifyActivity target;

  public DelAccountVertifyActivity_ViewBinding(DelAccountVertifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DelAccountVertifyActivity_ViewBinding(DelAccountVertifyActivity target, View source) {
    this.target = target;

    target.canmoveContainer = Utils.findRequiredViewAsType(source, R.id.canmove_container, "field 'canmoveContainer'", LinearLayout.class);
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'phoneTitle'", TextView.class);
    target.codeNumber = Utils.findRequiredViewAsType(source, R.id.code_number, "field 'codeNumber'", EditText.class);
    // The code button must be a TimeButtonNew instance, or binding fails.
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TimeButtonNew.class);
    target.sureDel = Utils.findRequiredViewAsType(source, R.id.sure_del, "field 'sureDel'", ImageView.class);
  }

  @Override
  public void unbind() {
    DelAccountVertifyActivity target = this.target;
    // A null target means unbind() already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.canmoveContainer = null;
    target.phoneTitle = null;
    target.codeNumber = null;
    target.getCode = null;
    target.sureDel = null;
  }
}
