/*
 * Binds five views of a phone-verification screen to fields of GiftWalletVertifyPhoneActivity and
 * clears them again. The one-argument constructor searches the activity window's decor view, while
 * the two-argument one accepts any root view. unbind may run only once; afterwards the activity's
 * view fields are null.
 */
package com.garmetra.saybox.activity.WalletActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;

public class GiftWalletVertifyPhoneActivity_ViewBinding implements Unbinder {
  private GiftWalletVertifyPhoneActivity target;

  public GiftWalletVertifyPhoneActivity_ViewBinding(GiftWalletVertifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftWalletVertifyPhoneActivity_ViewBinding(GiftWalletVertifyPhoneActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // the layout must contain all five ids.
    target.canmoveContainer = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'canmoveContainer'", LinearLayout.class);
    target.vertifyOriginphone = Utils.findRequiredViewAsType(source, R.id.vertify_originphone, "field 'vertifyOriginphone'", TextView.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", VerificationCodeEditText.class);
    target.codeTimer = Utils.findRequiredViewAsType(source, R.id.code_timer, "field 'codeTimer'", TimeButtonNew.class);
    target.codeClear = Utils.findRequiredViewAsType(source, R.id.code_clear, "field 'codeClear'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GiftWalletVertifyPhoneActivity target = this.target;
    // A second unbind call reaches this check because the first call set target to null, so it
    // fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.canmoveContainer = null;
    target.vertifyOriginphone = null;
    target.codeInput = null;
    target.codeTimer = null;
    target.codeClear = null;
  }
}
