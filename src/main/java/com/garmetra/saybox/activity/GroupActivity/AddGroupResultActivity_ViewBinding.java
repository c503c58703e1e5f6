/*
 * Binds the result screen's container and finish button into fields of the given activity, and
 * nulls them on unbind. The one-argument form searches the activity window's decor view. Both
 * lookups are required, so a missing id or wrong type fails at construction.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AddGroupResultActivity_ViewBinding implements Unbinder {
  private AddGroupResultActivity target;

  public AddGroupResultActivity_ViewBinding(AddGroupResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddGroupResultActivity_ViewBinding(AddGroupResultActivity target, View source) {
    this.target = target;

    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.edittxtFinish = Utils.findRequiredViewAsType(source, R.id.edittxt_finish, "field 'edittxtFinish'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddGroupResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw at the check above.
    this.target = null;

    target.mainbodyContainer = null;
    target.edittxtFinish = null;
  }
}
