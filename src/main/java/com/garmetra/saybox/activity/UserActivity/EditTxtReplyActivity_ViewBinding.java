/*
 * Fills the activity's six view fields from a root view, by default the window's decor view. Each
 * lookup fails with a message naming the field when its view is missing or of the wrong type.
 * unbind nulls them all and may run only once.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class EditTxtReplyActivity_ViewBinding implements Unbinder {
  private EditTxtReplyActivity target;

  public EditTxtReplyActivity_ViewBinding(EditTxtReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditTxtReplyActivity_ViewBinding(EditTxtReplyActivity target, View source) {
    this.target = target;

    // Ids come from three sources: a literal number for the title bar, the imported imkit R for
    // the toolbar and title, and the app's R for the three reply views.
    target.rl_chat_titlebar = Utils.findRequiredViewAsType(source, 2131366174, "field 'rl_chat_titlebar'", RelativeLayout.class);
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.edittxtreplyFinish = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.edittxtreply_finish, "field 'edittxtreplyFinish'", RelativeLayout.class);
    target.edittxtreplyInput = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.edittxtreply_input, "field 'edittxtreplyInput'", EditText.class);
    target.edittxtreplyFinishTxt = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.edittxtreply_finish_txt, "field 'edittxtreplyFinishTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    EditTxtReplyActivity target = this.target;
    // The first call nulls target, so a second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_chat_titlebar = null;
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.edittxtreplyFinish = null;
    target.edittxtreplyInput = null;
    target.edittxtreplyFinishTxt = null;
  }
}
