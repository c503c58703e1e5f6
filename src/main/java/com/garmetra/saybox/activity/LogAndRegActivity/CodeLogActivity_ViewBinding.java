/*
 * Fills CodeLogActivity's view fields from its layout and clears them again. The one-argument
 * constructor takes the activity window's decor view as the lookup root and passes it to the
 * two-argument constructor. That constructor resolves each id with Utils.findRequiredViewAsType,
 * so a view that is missing or of another class stops binding with an exception. unbind is a
 * one-shot call: it drops the activity reference and then nulls each field it set.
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
import com.garmetra.saybox.ui.ButtonView.TimeButton;

public class CodeLogActivity_ViewBinding implements Unbinder {
  private CodeLogActivity target;

  public CodeLogActivity_ViewBinding(CodeLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CodeLogActivity_ViewBinding(CodeLogActivity target, View source) {
    this.target = target;

    // Each id must exist under source with the listed class; the quoted field name only appears in
    // the failure message.
    target.canmoveContainer = Utils.findRequiredViewAsType(source, R.id.canmove_container, "field 'canmoveContainer'", LinearLayout.class);
    target.registerTip = Utils.findRequiredViewAsType(source, R.id.register_tip, "field 'registerTip'", TextView.class);
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", TextView.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", VerificationCodeEditText.class);
    target.codeTimer = Utils.findRequiredViewAsType(source, R.id.code_timer, "field 'codeTimer'", TimeButton.class);
    target.codeClear = Utils.findRequiredViewAsType(source, R.id.code_clear, "field 'codeClear'", RelativeLayout.class);
    target.getNocode = Utils.findRequiredViewAsType(source, R.id.get_nocode, "field 'getNocode'", TextView.class);
    target.newdeviceCodelogtip = Utils.findRequiredViewAsType(source, R.id.newdevice_codelogtip, "field 'newdeviceCodelogtip'", TextView.class);
  }

  @Override
  public void unbind() {
    CodeLogActivity target = this.target;
    // Calling unbind a second time fails here, because the first call has already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.canmoveContainer = null;
    target.registerTip = null;
    target.registerPhone = null;
    target.codeInput = null;
    target.codeTimer = null;
    target.codeClear = null;
    target.getNocode = null;
    target.newdeviceCodelogtip = null;
  }
}
