/*
 * Connects ShareMsgInfoActivity's ten view fields (title bar, conversation list, invite strip and
 * bottom bar) to views under the decor view or a given root. Each required lookup fails when its
 * id is missing, and all but one also check the view's type. unbind nulls all ten fields and
 * throws if called again.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class ShareMsgInfoActivity_ViewBinding implements Unbinder {
  private ShareMsgInfoActivity target;

  public ShareMsgInfoActivity_ViewBinding(ShareMsgInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareMsgInfoActivity_ViewBinding(ShareMsgInfoActivity target, View source) {
    this.target = target;

    // The unqualified R here is the IM kit's resource class, so tv_bar_toolbar, tv_bar_title and
    // titlebar_container resolve from it. Every other id is written out with the app's full R
    // path.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.groupmutisendBack = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.groupmutisend_back, "field 'groupmutisendBack'", RelativeLayout.class);
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", LinearLayout.class);
    target.rvConversation = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_conversation, "field 'rvConversation'", RecyclerView.class);
    target.btnInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.btn_invitegroup, "field 'btnInvitegroup'", TextView.class);
    target.hsvInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.hsv_invitegroup, "field 'hsvInvitegroup'", HorizontalScrollView.class);
    target.llInvitegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.ll_invitegroup, "field 'llInvitegroup'", LinearLayout.class);
    // bottomBar is fetched as a plain View without a type check, unlike the other fields.
    target.bottomBar = Utils.findRequiredView(source, com.garmetra.saybox.R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.bottom_bar_container, "field 'bottomBarContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareMsgInfoActivity target = this.target;
    // The guard makes unbind single-use: the first call clears target and every later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.groupmutisendBack = null;
    target.titlebarContainer = null;
    target.rvConversation = null;
    target.btnInvitegroup = null;
    target.hsvInvitegroup = null;
    target.llInvitegroup = null;
    target.bottomBar = null;
    target.bottomBarContainer = null;
  }
}
