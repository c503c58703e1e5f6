/*
 * Binds four views of a SayHiInputActivity to its fields by id and clears them again on unbind.
 * Each lookup goes through findRequiredViewAsType, which throws if the id is missing or the view
 * is of another type. The binding holds its target until unbind, which may run only once.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SayHiInputActivity_ViewBinding implements Unbinder {
  private SayHiInputActivity target;

  public SayHiInputActivity_ViewBinding(SayHiInputActivity target) {
    // The one-argument form searches the activity window's decor view, so the content layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SayHiInputActivity_ViewBinding(SayHiInputActivity target, View source) {
    this.target = target;

    target.sayhiInputHeader = Utils.findRequiredViewAsType(source, R.id.sayhi_input_header, "field 'sayhiInputHeader'", LinearLayout.class);
    target.sayhiBackBtn = Utils.findRequiredViewAsType(source, R.id.sayhi_back_btn, "field 'sayhiBackBtn'", RelativeLayout.class);
    target.sayhiSendBtn = Utils.findRequiredViewAsType(source, R.id.sayhi_send_btn, "field 'sayhiSendBtn'", TextView.class);
    target.sayhiInput = Utils.findRequiredViewAsType(source, R.id.sayhi_input, "field 'sayhiInput'", EditText.class);
  }

  @Override
  public void unbind() {
    SayHiInputActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sayhiInputHeader = null;
    target.sayhiBackBtn = null;
    target.sayhiSendBtn = null;
    target.sayhiInput = null;
  }
}
