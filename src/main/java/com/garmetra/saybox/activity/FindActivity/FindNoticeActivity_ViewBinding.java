/*
 * Finds the notice screen's title bar, back and clear buttons, message list and swipe-refresh
 * container by resource id, and stores them in the activity's fields. unbind later sets those
 * fields to null. A binding must be created after the activity's layout is in place, because the
 * lookups search its view tree, and each binding can be unbound only once.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class FindNoticeActivity_ViewBinding implements Unbinder {
  private FindNoticeActivity target;

  @UiThread
  public FindNoticeActivity_ViewBinding(FindNoticeActivity target) {
    // Searches from the window's decor view, so every id below must be present in the activity's
    // current layout, or the lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindNoticeActivity_ViewBinding(FindNoticeActivity target, View source) {
    this.target = target;

    target.topTitlebar = Utils.findRequiredViewAsType(source, R.id.top_titlebar, "field 'topTitlebar'", RelativeLayout.class);
    target.msgBack = Utils.findRequiredViewAsType(source, R.id.msg_back, "field 'msgBack'", RelativeLayout.class);
    target.msgClear = Utils.findRequiredViewAsType(source, R.id.msg_clear, "field 'msgClear'", RelativeLayout.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.srlMsg = Utils.findRequiredViewAsType(source, R.id.srl_msg, "field 'srlMsg'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call hits the exception above
    // instead of silently running again.
    this.target = null;

    target.topTitlebar = null;
    target.msgBack = null;
    target.msgClear = null;
    target.rvMsg = null;
    target.srlMsg = null;
  }
}
