/*
 * Connects the seven view fields of an UpdatePhonePrevertifyActivity, including its code input and
 * timer button, to views found by id, and clears them on unbind. The one-argument constructor
 * searches the activity window's decor view. Each lookup goes through findRequiredViewAsType,
 * which throws if the id is absent or the view has another type. unbind may run once; the target
 * is cleared before the fields, so a second call throws.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;

public class UpdatePhonePrevertifyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to detect a repeated call.
   */
  private UpdatePhonePrevertifyActivity target;

  public UpdatePhonePrevertifyActivity_ViewBinding(UpdatePhonePrevertifyActivity target) {
    // The decor view covers the whole window, so ids in the content layout are found from it.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhonePrevertifyActivity_ViewBinding(UpdatePhonePrevertifyActivity target,
      View source) {
    this.target = target;

    // Views are typed as the library and custom classes the activity declares, so the cast fails
    // early if the layout uses another class.
    target.canmoveContainer = Utils.findRequiredViewAsType(source, R.id.canmove_container, "field 'canmoveContainer'", LinearLayout.class);
    target.vertifyOriginphone = Utils.findRequiredViewAsType(source, R.id.vertify_originphone, "field 'vertifyOriginphone'", TextView.class);
    target.originphoneInvalid = Utils.findRequiredViewAsType(source, R.id.originphone_invalid, "field 'originphoneInvalid'", TextView.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", VerificationCodeEditText.class);
    target.codeTimer = Utils.findRequiredViewAsType(source, R.id.code_timer, "field 'codeTimer'", TimeButtonNew.class);
    target.codeClear = Utils.findRequiredViewAsType(source, R.id.code_clear, "field 'codeClear'", RelativeLayout.class);
    target.getNocode = Utils.findRequiredViewAsType(source, R.id.get_nocode, "field 'getNocode'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdatePhonePrevertifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any further unbind throw rather than repeat the work.
    this.target = null;

    // Dropping each field releases the activity's hold on the views.
    target.canmoveContainer = null;
    target.vertifyOriginphone = null;
    target.originphoneInvalid = null;
    target.codeInput = null;
    target.codeTimer = null;
    target.codeClear = null;
    target.getNocode = null;
  }
}
