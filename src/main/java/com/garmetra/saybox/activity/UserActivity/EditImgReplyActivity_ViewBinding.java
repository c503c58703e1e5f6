/*
 * Assigns the five views of EditImgReplyActivity, looked up under the window decor view or a given
 * root, and nulls them when unbound; a second unbind throws IllegalStateException.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class EditImgReplyActivity_ViewBinding implements Unbinder {
  private EditImgReplyActivity target;

  public EditImgReplyActivity_ViewBinding(EditImgReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditImgReplyActivity_ViewBinding(EditImgReplyActivity target, View source) {
    this.target = target;

    // R resolves to the imported module's class here, so the toolbar and title ids come from it
    // while the other three use the app's fully qualified R. A missing or mistyped view makes the
    // lookup throw.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.edittxtreplyFinish = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.edittxtreply_finish, "field 'edittxtreplyFinish'", RelativeLayout.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.replyImg = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.reply_img, "field 'replyImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditImgReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields marks the binding as spent, so any later unbind fails
    // at the check above.
    this.target = null;

    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.edittxtreplyFinish = null;
    target.rlChatTitlebar = null;
    target.replyImg = null;
  }
}
