/*
 * Binds the notice screen's title bar, back and clear buttons, message list and pull-to-refresh
 * layout into fields of the given activity, and nulls them again on unbind. The one-argument
 * constructor searches the activity window's decor view, while the two-argument form searches the
 * given root. Each lookup is required, so a missing id or a view of another type fails during
 * construction.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class UserFindNoticeActivity_ViewBinding implements Unbinder {
  private UserFindNoticeActivity target;

  public UserFindNoticeActivity_ViewBinding(UserFindNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserFindNoticeActivity_ViewBinding(UserFindNoticeActivity target, View source) {
    this.target = target;

    target.topTitlebar = Utils.findRequiredViewAsType(source, R.id.top_titlebar, "field 'topTitlebar'", RelativeLayout.class);
    target.msgBack = Utils.findRequiredViewAsType(source, R.id.msg_back, "field 'msgBack'", RelativeLayout.class);
    target.msgClear = Utils.findRequiredViewAsType(source, R.id.msg_clear, "field 'msgClear'", RelativeLayout.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.srlMsg = Utils.findRequiredViewAsType(source, R.id.srl_msg, "field 'srlMsg'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserFindNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call reaches the check above and
    // throws instead of nulling the fields twice.
    this.target = null;

    target.topTitlebar = null;
    target.msgBack = null;
    target.msgClear = null;
    target.rvMsg = null;
    target.srlMsg = null;
  }
}
