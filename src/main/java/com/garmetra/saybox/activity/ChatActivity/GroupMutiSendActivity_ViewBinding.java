/*
 * Fills the ten view fields of a GroupMutiSendActivity from its layout through ButterKnife's Utils
 * and nulls them again in unbind. A missing ID or a view of the wrong class throws at
 * construction, and unbind throws if called after the bindings were already cleared.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;

import io.rong.imkit.R;

public class GroupMutiSendActivity_ViewBinding implements Unbinder {
  private GroupMutiSendActivity target;

  /**
   * Uses the activity's decor view as the root, so IDs are looked up across the whole window.
   */
  public GroupMutiSendActivity_ViewBinding(GroupMutiSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupMutiSendActivity_ViewBinding(GroupMutiSendActivity target, View source) {
    this.target = target;

    // Toolbar, title and container IDs come from the imported io.rong.imkit.R; the others are
    // qualified with com.garmetra.saybox.R, and each field's view class must match its layout
    // element or the cast check throws.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.groupmutisendBack = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.groupmutisend_back, "field 'groupmutisendBack'", RelativeLayout.class);
    target.groupmutisendMutisel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.groupmutisend_mutisel, "field 'groupmutisendMutisel'", RelativeLayout.class);
    target.groupmutisendMutiselTxt = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.groupmutisend_mutisel_txt, "field 'groupmutisendMutiselTxt'", TextView.class);
    // titlebarContainer is bound as a LinearLayout here, so the layout element with this ID must
    // be a LinearLayout or one of its subclasses.
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", LinearLayout.class);
    target.rvGroupmutisend = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_groupmutisend, "field 'rvGroupmutisend'", RecyclerView.class);
    target.groupmutisendSlidebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.groupmutisend_slidebar, "field 'groupmutisendSlidebar'", WaveSideBar.class);
    target.groupmutisendNext = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.groupmutisend_next, "field 'groupmutisendNext'", TextView.class);
    target.srlMutisend = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.srl_mutisend, "field 'srlMutisend'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GroupMutiSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeated unbind hits the check above and throws.
    this.target = null;

    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.groupmutisendBack = null;
    target.groupmutisendMutisel = null;
    target.groupmutisendMutiselTxt = null;
    target.titlebarContainer = null;
    target.rvGroupmutisend = null;
    target.groupmutisendSlidebar = null;
    target.groupmutisendNext = null;
    target.srlMutisend = null;
  }
}
