/*
 * Binds the four TextViews of the more-info screen into UserMoreInfoActivity's fields by id: two
 * titles and two contents. It nulls them again on unbind. Each lookup is required and throws if
 * the id is missing or the view is not a TextView. unbind works once per instance, and a repeat
 * call throws because the target is cleared first.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class UserMoreInfoActivity_ViewBinding implements Unbinder {
  private UserMoreInfoActivity target;

  public UserMoreInfoActivity_ViewBinding(UserMoreInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserMoreInfoActivity_ViewBinding(UserMoreInfoActivity target, View source) {
    this.target = target;

    target.desTit = Utils.findRequiredViewAsType(source, R.id.des_tit, "field 'desTit'", TextView.class);
    target.desCon = Utils.findRequiredViewAsType(source, R.id.des_con, "field 'desCon'", TextView.class);
    target.sourceTit = Utils.findRequiredViewAsType(source, R.id.source_tit, "field 'sourceTit'", TextView.class);
    target.sourceCon = Utils.findRequiredViewAsType(source, R.id.source_con, "field 'sourceCon'", TextView.class);
  }

  @Override
  public void unbind() {
    UserMoreInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desTit = null;
    target.desCon = null;
    target.sourceTit = null;
    target.sourceCon = null;
  }
}
