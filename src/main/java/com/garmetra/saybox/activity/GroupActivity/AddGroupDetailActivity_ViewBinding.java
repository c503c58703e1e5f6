/*
 * Binds the add-group detail screen's container, finish button and its label, reason input, cancel
 * button and title into fields of the given activity, and clears them on unbind. The
 * single-argument constructor searches the activity window's decor view, and the other searches
 * the supplied root. Each lookup is required, so a missing id or a view of another type fails as
 * soon as the binding is constructed.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AddGroupDetailActivity_ViewBinding implements Unbinder {
  private AddGroupDetailActivity target;

  public AddGroupDetailActivity_ViewBinding(AddGroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddGroupDetailActivity_ViewBinding(AddGroupDetailActivity target, View source) {
    this.target = target;

    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.edittxtFinish = Utils.findRequiredViewAsType(source, R.id.edittxt_finish, "field 'edittxtFinish'", RelativeLayout.class);
    target.edittxtFinishTxt = Utils.findRequiredViewAsType(source, R.id.edittxt_finish_txt, "field 'edittxtFinishTxt'", TextView.class);
    // The reason field is typed as EditText, so the layout's addgroup_reason view must be an
    // EditText or the cast fails here.
    target.addgroupReason = Utils.findRequiredViewAsType(source, R.id.addgroup_reason, "field 'addgroupReason'", EditText.class);
    target.addgroupCancel = Utils.findRequiredViewAsType(source, R.id.addgroup_cancel, "field 'addgroupCancel'", RelativeLayout.class);
    target.addgroupTitle = Utils.findRequiredViewAsType(source, R.id.addgroup_title, "field 'addgroupTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AddGroupDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields turns a repeated unbind into an IllegalStateException
    // at the check above.
    this.target = null;

    target.mainbodyContainer = null;
    target.edittxtFinish = null;
    target.edittxtFinishTxt = null;
    target.addgroupReason = null;
    target.addgroupCancel = null;
    target.addgroupTitle = null;
  }
}
