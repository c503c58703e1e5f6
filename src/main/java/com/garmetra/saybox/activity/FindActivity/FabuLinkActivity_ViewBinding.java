/*
 * Fills FabuLinkActivity's text field and button from a view tree and clears them on unbind, which
 * throws if run a second time.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class FabuLinkActivity_ViewBinding implements Unbinder {
  private FabuLinkActivity target;

  /**
   * Looks the views up under the window's decor view, so the content view must already be set.
   */
  public FabuLinkActivity_ViewBinding(FabuLinkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FabuLinkActivity_ViewBinding(FabuLinkActivity target, View source) {
    this.target = target;

    target.linkInput = Utils.findRequiredViewAsType(source, R.id.link_input, "field 'linkInput'", EditText.class);
    target.fabulinkBtn = Utils.findRequiredViewAsType(source, R.id.fabulink_btn, "field 'fabulinkBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    FabuLinkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkInput = null;
    target.fabulinkBtn = null;
  }
}
