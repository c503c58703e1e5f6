/*
 * Binds the one sure-button TextView of DeleteAccountActivity by id and clears it again on unbind.
 * The one-argument constructor searches the activity's window decor view. Unbind may run once
 * only, and a second call throws IllegalStateException.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a repeated unbind is detected.
   */
  private DeleteAccountActivity target;

  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target, View source) {
    this.target = target;

    target.deleteaccSurebtn = Utils.findRequiredViewAsType(source, R.id.deleteacc_surebtn, "field 'deleteaccSurebtn'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteaccSurebtn = null;
  }
}
