/*
 * Connects ChatManageActivity's view fields to the views with matching ids, and releases them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any given root. Each lookup throws an exception naming the field when the id is missing
 * or the view has the wrong type.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ChatManageActivity_ViewBinding implements Unbinder {
  private ChatManageActivity target;

  public ChatManageActivity_ViewBinding(ChatManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatManageActivity_ViewBinding(ChatManageActivity target, View source) {
    this.target = target;

    // autoreplyUnreaddot is bound as a plain View, so no type check is made for it.
    target.autoreplyUnreaddot = Utils.findRequiredView(source, R.id.autoreply_unreaddot, "field 'autoreplyUnreaddot'");
    target.clearmsgContainer = Utils.findRequiredViewAsType(source, R.id.clearmsg_container, "field 'clearmsgContainer'", RelativeLayout.class);
    target.clearfriContainer = Utils.findRequiredViewAsType(source, R.id.clearfri_container, "field 'clearfriContainer'", RelativeLayout.class);
    target.chatrecClear = Utils.findRequiredViewAsType(source, R.id.chatrec_clear, "field 'chatrecClear'", RelativeLayout.class);
    target.cacheClear = Utils.findRequiredViewAsType(source, R.id.cache_clear, "field 'cacheClear'", RelativeLayout.class);
    target.chatrecClearSize = Utils.findRequiredViewAsType(source, R.id.chatrec_clear_size, "field 'chatrecClearSize'", TextView.class);
    target.cacheClearSize = Utils.findRequiredViewAsType(source, R.id.cache_clear_size, "field 'cacheClearSize'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatManageActivity target = this.target;
    // A null target means unbind() already ran, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, so the activity keeps no references to its views after unbinding.
    target.autoreplyUnreaddot = null;
    target.clearmsgContainer = null;
    target.clearfriContainer = null;
    target.chatrecClear = null;
    target.cacheClear = null;
    target.chatrecClearSize = null;
    target.cacheClearSize = null;
  }
}
