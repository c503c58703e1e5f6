/*
 * Connects the five views of the group intro edit screen to its activity fields and clears them
 * again. ButterKnife.bind(this) in GroupIntroEditActivity reaches the one-argument constructor,
 * which searches the window's decor view. unbind() succeeds once and nulls each of the five
 * fields.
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

public class GroupIntroEditActivity_ViewBinding implements Unbinder {
  private GroupIntroEditActivity target;

  /**
   * Roots the lookups at the decor view, which is why the layout must be set before
   * ButterKnife.bind(this) runs in initView().
   */
  public GroupIntroEditActivity_ViewBinding(GroupIntroEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any of these ids missing from the layout, or bound to a different view class, throws an
   * IllegalStateException naming the field.
   */
  public GroupIntroEditActivity_ViewBinding(GroupIntroEditActivity target, View source) {
    this.target = target;

    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.edittxtFinish = Utils.findRequiredViewAsType(source, R.id.edittxt_finish, "field 'edittxtFinish'", RelativeLayout.class);
    target.edittxtFinishTxt = Utils.findRequiredViewAsType(source, R.id.edittxt_finish_txt, "field 'edittxtFinishTxt'", TextView.class);
    target.groupintroEditInput = Utils.findRequiredViewAsType(source, R.id.groupintro_edit_input, "field 'groupintroEditInput'", EditText.class);
    target.groupintroTxtnum = Utils.findRequiredViewAsType(source, R.id.groupintro_txtnum, "field 'groupintroTxtnum'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupIntroEditActivity target = this.target;
    // Because target is cleared first, a second unbind() throws here and no field is touched
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainbodyContainer = null;
    target.edittxtFinish = null;
    target.edittxtFinishTxt = null;
    target.groupintroEditInput = null;
    target.groupintroTxtnum = null;
  }
}
