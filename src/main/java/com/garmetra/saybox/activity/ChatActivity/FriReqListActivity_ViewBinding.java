/*
 * Looks up FriReqListActivity's title bar, swipe-refresh container and list views by id and
 * releases them on unbind. All six lookups are required, so a layout missing any of them fails at
 * bind time.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class FriReqListActivity_ViewBinding implements Unbinder {
  private FriReqListActivity target;

  public FriReqListActivity_ViewBinding(FriReqListActivity target) {
    // Uses the activity window's decor view as the search root, so it only succeeds once the
    // content view holding these ids is set.
    this(target, target.getWindow().getDecorView());
  }

  public FriReqListActivity_ViewBinding(FriReqListActivity target, View source) {
    this.target = target;

    // Plain R here is io.rong.imkit.R, so tv_bar_toolbar, tv_bar_title and rl_chat_titlebar
    // resolve from that library's ids. The other fields name com.garmetra.saybox.R in full. Moving
    // an id between the two resource sets means changing its qualifier.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlAddfriContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_addfri_container, "field 'rlAddfriContainer'", RelativeLayout.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    // Each lookup also checks the view's class; replacing the SwipeRefreshLayout in the layout
    // with another container, for example, throws here.
    target.srlFrireqlist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.srl_frireqlist, "field 'srlFrireqlist'", SwipeRefreshLayout.class);
    target.rvFrireqlist = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_frireqlist, "field 'rvFrireqlist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriReqListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes the null check above reject any second unbind.
    this.target = null;

    // Mirrors the six assignments in the constructor; the two lists must stay in step.
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlAddfriContainer = null;
    target.rlChatTitlebar = null;
    target.srlFrireqlist = null;
    target.rvFrireqlist = null;
  }
}
