/*
 * Fills FriendListOrderActivity's view fields by looking up each view by id in a root view and
 * casting it to the field's type, and unbind sets them all back to null. The title bar ids come
 * from the imported io.rong.imkit R class, while the other ids use the app's fully qualified R.
 * The target is kept only between binding and unbind.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class FriendListOrderActivity_ViewBinding implements Unbinder {
  private FriendListOrderActivity target;

  public FriendListOrderActivity_ViewBinding(FriendListOrderActivity target) {
    // Uses the window's decor view as the search root, so it finds views only after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public FriendListOrderActivity_ViewBinding(FriendListOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the root or the view has the wrong
    // type, so layout changes show up at bind time.
    target.titlebar_container = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebar_container'", RelativeLayout.class);
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.order_title, "field 'orderTitle'", TextView.class);
    target.titlebarMore = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.titlebar_more, "field 'titlebarMore'", RelativeLayout.class);
    target.orderContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.order_container, "field 'orderContainer'", RelativeLayout.class);
    target.orderImg = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.order_img, "field 'orderImg'", ImageView.class);
    target.srlFriendsOrder = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.srl_friends_order, "field 'srlFriendsOrder'", SwipeRefreshLayout.class);
    target.rvFriendsOrder = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_friends_order, "field 'rvFriendsOrder'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendListOrderActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar_container = null;
    target.tv_bar_title = null;
    target.orderTitle = null;
    target.titlebarMore = null;
    target.orderContainer = null;
    target.orderImg = null;
    target.srlFriendsOrder = null;
    target.rvFriendsOrder = null;
  }
}
