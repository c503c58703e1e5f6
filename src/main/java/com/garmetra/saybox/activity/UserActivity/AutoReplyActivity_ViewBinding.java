/*
 * Binds six AutoReplyActivity fields by id and nulls them again on unbind: three RelativeLayouts,
 * a Switch, a RecyclerView and an ImageView.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AutoReplyActivity_ViewBinding implements Unbinder {
  private AutoReplyActivity target;

  @UiThread
  public AutoReplyActivity_ViewBinding(AutoReplyActivity target) {
    // With no source view given, the decor view of the activity's window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoReplyActivity_ViewBinding(AutoReplyActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view cannot be cast to the
    // listed class, and the message names the field.
    target.tvBarLeft = Utils.findRequiredViewAsType(source, R.id.tv_bar_left, "field 'tvBarLeft'", RelativeLayout.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.tvBarRight = Utils.findRequiredViewAsType(source, R.id.tv_bar_right, "field 'tvBarRight'", RelativeLayout.class);
    target.autoreplyOpen = Utils.findRequiredViewAsType(source, R.id.autoreply_open, "field 'autoreplyOpen'", Switch.class);
    // The RecyclerView is only bound here, and any adapter or layout manager is left to the
    // activity.
    target.rvAutoreply = Utils.findRequiredViewAsType(source, R.id.rv_autoreply, "field 'rvAutoreply'", RecyclerView.class);
    target.btnAddreplay = Utils.findRequiredViewAsType(source, R.id.btn_addreplay, "field 'btnAddreplay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoReplyActivity target = this.target;
    // A repeated unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarLeft = null;
    target.rlChatTitlebar = null;
    target.tvBarRight = null;
    target.autoreplyOpen = null;
    target.rvAutoreply = null;
    target.btnAddreplay = null;
  }
}
