/*
 * Binds the toolbar and the three buttons of DisableTiXianActivity and releases them on unbind,
 * using the decor view as the search root when only the activity is given.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class DisableTiXianActivity_ViewBinding implements Unbinder {
  private DisableTiXianActivity target;

  public DisableTiXianActivity_ViewBinding(DisableTiXianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DisableTiXianActivity_ViewBinding(DisableTiXianActivity target, View source) {
    this.target = target;

    // Unqualified R here is the imported module's R class, so the toolbar id comes from that
    // module while the button ids are spelled with the app's fully qualified R.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.disableoutBtn = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.disableout_btn, "field 'disableoutBtn'", TextView.class);
    target.tixianBtn = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tixian_btn, "field 'tixianBtn'", TextView.class);
    target.exitBtn = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.exit_btn, "field 'exitBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    DisableTiXianActivity target = this.target;
    // Throws on a second unbind because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarToolbar = null;
    target.disableoutBtn = null;
    target.tixianBtn = null;
    target.exitBtn = null;
  }
}
