/*
 * Binds the cancel and finish buttons, title bar, both choice rows and their check icons into
 * fields of the given activity, and nulls them on unbind. The one-argument constructor searches
 * the activity window's decor view, while the other searches a given root. Every lookup is
 * required, so a missing id or wrong widget type fails while the binding is built.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class WhoSeeFindActivity_ViewBinding implements Unbinder {
  private WhoSeeFindActivity target;

  public WhoSeeFindActivity_ViewBinding(WhoSeeFindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WhoSeeFindActivity_ViewBinding(WhoSeeFindActivity target, View source) {
    this.target = target;

    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", RelativeLayout.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", RelativeLayout.class);
    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
    // The check icons are fetched as ImageView because the activity swaps their drawables with
    // setImageResource.
    target.isCheckone = Utils.findRequiredViewAsType(source, R.id.is_checkone, "field 'isCheckone'", ImageView.class);
    target.publicOne = Utils.findRequiredViewAsType(source, R.id.public_one, "field 'publicOne'", RelativeLayout.class);
    target.isChecktwo = Utils.findRequiredViewAsType(source, R.id.is_checktwo, "field 'isChecktwo'", ImageView.class);
    target.secretTwo = Utils.findRequiredViewAsType(source, R.id.secret_two, "field 'secretTwo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WhoSeeFindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw at the check above.
    this.target = null;

    target.cancelBtn = null;
    target.finishBtn = null;
    target.rlTitlebar = null;
    target.isCheckone = null;
    target.publicOne = null;
    target.isChecktwo = null;
    target.secretTwo = null;
  }
}
