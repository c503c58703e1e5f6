/*
 * Connects ThirdBindFastLoginActivity's three text fields to its layout by id, checking that each
 * is a TextView, and clears them in unbind. The one-argument constructor searches the activity's
 * decor view. unbind nulls the target first, so a repeated call throws.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ThirdBindFastLoginActivity_ViewBinding implements Unbinder {
  private ThirdBindFastLoginActivity target;

  public ThirdBindFastLoginActivity_ViewBinding(ThirdBindFastLoginActivity target) {
    // Delegates with the window decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public ThirdBindFastLoginActivity_ViewBinding(ThirdBindFastLoginActivity target, View source) {
    this.target = target;

    target.fastloginPhone = Utils.findRequiredViewAsType(source, R.id.fastlogin_phone, "field 'fastloginPhone'", TextView.class);
    target.fastloginBtn = Utils.findRequiredViewAsType(source, R.id.fastlogin_btn, "field 'fastloginBtn'", TextView.class);
    target.commonloginGoto = Utils.findRequiredViewAsType(source, R.id.commonlogin_goto, "field 'commonloginGoto'", TextView.class);
  }

  @Override
  public void unbind() {
    ThirdBindFastLoginActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastloginPhone = null;
    target.fastloginBtn = null;
    target.commonloginGoto = null;
  }
}
