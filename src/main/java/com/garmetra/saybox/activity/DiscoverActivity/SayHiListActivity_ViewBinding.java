/*
 * Binds six views of a SayHiListActivity: a toolbar, a title, a title bar, a swipe-refresh layout,
 * its list and a container. unbind nulls them again. Each lookup throws if an id is missing or the
 * view has another type. A second unbind throws because the target reference is dropped on the
 * first call.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class SayHiListActivity_ViewBinding implements Unbinder {
  private SayHiListActivity target;

  public SayHiListActivity_ViewBinding(SayHiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SayHiListActivity_ViewBinding(SayHiListActivity target, View source) {
    this.target = target;

    // tv_bar_toolbar and tv_bar_title resolve through the imported io.rong.imkit.R. The four ids
    // below name com.garmetra.saybox.R in full, so each id is read from the R class it names.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.srlSayhilist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.srl_sayhilist, "field 'srlSayhilist'", SwipeRefreshLayout.class);
    target.rvSayhilist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_sayhilist, "field 'rvSayhilist'", RecyclerView.class);
    target.rlSayhiContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_sayhi_container, "field 'rlSayhiContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SayHiListActivity target = this.target;
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlChatTitlebar = null;
    target.srlSayhilist = null;
    target.rvSayhilist = null;
    target.rlSayhiContainer = null;
  }
}
