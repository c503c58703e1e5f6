/*
 * Looks up the six input, submit and code views of DisableOutActivity by id and assigns them to
 * its fields, then nulls them on unbind. The activity-only constructor searches the whole window
 * decor view, while the two-argument form accepts any root. Each lookup throws when the id is
 * missing or the view has another type, so the layout and the field types must match.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.CustomView;

public class DisableOutActivity_ViewBinding implements Unbinder {
  private DisableOutActivity target;

  public DisableOutActivity_ViewBinding(DisableOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DisableOutActivity_ViewBinding(DisableOutActivity target, View source) {
    this.target = target;

    target.disableoutPhone = Utils.findRequiredViewAsType(source, R.id.disableout_phone, "field 'disableoutPhone'", EditText.class);
    target.disableoutEmail = Utils.findRequiredViewAsType(source, R.id.disableout_email, "field 'disableoutEmail'", EditText.class);
    target.disableoutReason = Utils.findRequiredViewAsType(source, R.id.disableout_reason, "field 'disableoutReason'", EditText.class);
    target.disableoutCodeinput = Utils.findRequiredViewAsType(source, R.id.disableout_codeinput, "field 'disableoutCodeinput'", EditText.class);
    target.disableoutCodeview = Utils.findRequiredViewAsType(source, R.id.disableout_codeview, "field 'disableoutCodeview'", CustomView.class);
    target.disableoutSubmit = Utils.findRequiredViewAsType(source, R.id.disableout_submit, "field 'disableoutSubmit'", ImageView.class);
  }

  @Override
  public void unbind() {
    DisableOutActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected once the activity is gone.
    target.disableoutPhone = null;
    target.disableoutEmail = null;
    target.disableoutReason = null;
    target.disableoutCodeinput = null;
    target.disableoutCodeview = null;
    target.disableoutSubmit = null;
  }
}
