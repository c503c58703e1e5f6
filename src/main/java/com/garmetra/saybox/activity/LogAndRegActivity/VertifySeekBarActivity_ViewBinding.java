/*
 * Attaches the captCha Captcha view from the activity's layout to its field and detaches it again
 * on unbind. The binding object holds the activity until unbind clears it, and unbind may run only
 * once.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luozm.captcha.Captcha;
import com.garmetra.saybox.R;

public class VertifySeekBarActivity_ViewBinding implements Unbinder {
  private VertifySeekBarActivity target;

  public VertifySeekBarActivity_ViewBinding(VertifySeekBarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VertifySeekBarActivity_ViewBinding(VertifySeekBarActivity target, View source) {
    this.target = target;

    target.captCha = Utils.findRequiredViewAsType(source, R.id.captCha, "field 'captCha'", Captcha.class);
  }

  @Override
  public void unbind() {
    VertifySeekBarActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captCha = null;
  }
}
