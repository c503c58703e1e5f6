/*
 * Looks up NearByUserActivity's title bar, its label views, its refresh layout and its
 * RecyclerView in a root view, and stores each in the matching field. unbind sets them all back to
 * null. The one-argument constructor searches the window's decor view, and a missing id throws
 * during construction.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class NearByUserActivity_ViewBinding implements Unbinder {
  private NearByUserActivity target;

  public NearByUserActivity_ViewBinding(NearByUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NearByUserActivity_ViewBinding(NearByUserActivity target, View source) {
    this.target = target;

    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.tvBarBack = Utils.findRequiredViewAsType(source, R.id.tv_bar_back, "field 'tvBarBack'", LinearLayout.class);
    target.chatMore = Utils.findRequiredViewAsType(source, R.id.chat_more, "field 'chatMore'", RelativeLayout.class);
    // This id comes from io.rong.imkit's R class, not the app's own R, so the layout must contain
    // a view with that library id.
    target.tvBarTitle = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.tvBarSex = Utils.findRequiredViewAsType(source, R.id.tv_bar_sex, "field 'tvBarSex'", TextView.class);
    target.srlNearbyuser = Utils.findRequiredViewAsType(source, R.id.srl_nearbyuser, "field 'srlNearbyuser'", SwipeRefreshLayout.class);
    target.rvNearbyuser = Utils.findRequiredViewAsType(source, R.id.rv_nearbyuser, "field 'rvNearbyuser'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearByUserActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlChatTitlebar = null;
    target.tvBarBack = null;
    target.chatMore = null;
    target.tvBarTitle = null;
    target.tvBarSex = null;
    target.srlNearbyuser = null;
    target.rvNearbyuser = null;
  }
}
