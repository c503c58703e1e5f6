/*
 * Binds EditUserPhoneActivity's change-phone image and phone title from its layout, and nulls them
 * on unbind. A missing id or wrong view type makes the constructor throw.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

/**
 * Binds the change-phone button and the phone title of EditUserPhoneActivity.
 */
public class EditUserPhoneActivity_ViewBinding implements Unbinder {
  private EditUserPhoneActivity target;

  public EditUserPhoneActivity_ViewBinding(EditUserPhoneActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public EditUserPhoneActivity_ViewBinding(EditUserPhoneActivity target, View source) {
    this.target = target;

    // changePhone must be an ImageView and phoneTitle a TextView, or the lookup throws and names
    // the field in its message.
    target.changePhone = Utils.findRequiredViewAsType(source, R.id.change_phone, "field 'changePhone'", ImageView.class);
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'phoneTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EditUserPhoneActivity target = this.target;
    // unbind works only once: the first call nulls target, and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePhone = null;
    target.phoneTitle = null;
  }
}
