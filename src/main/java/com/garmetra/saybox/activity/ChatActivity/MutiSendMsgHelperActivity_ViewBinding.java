/*
 * Connects MutiSendMsgHelperActivity's view fields to the views in its layout and releases them
 * again, as a ButterKnife Unbinder. The one-argument constructor binds against the window's decor
 * view. The two-argument constructor looks up each view by id, casts it to the field's type, and
 * routes clicks on the create button to the activity's onViewClicked. unbind nulls every bound
 * field, detaches that listener, and may run only once.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class MutiSendMsgHelperActivity_ViewBinding implements Unbinder {
  private MutiSendMsgHelperActivity target;

  /**
   * Holds the create button so unbind can remove its click listener after the activity's field has
   * been cleared.
   */
  private View view7f0a0da8;

  public MutiSendMsgHelperActivity_ViewBinding(MutiSendMsgHelperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MutiSendMsgHelperActivity_ViewBinding(final MutiSendMsgHelperActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view has another type; the
    // quoted text names the field in that error.
    target.rlChatContainer = Utils.findRequiredViewAsType(source, R.id.rl_chat_container, "field 'rlChatContainer'", LinearLayout.class);
    target.tvBarLeft = Utils.findRequiredViewAsType(source, R.id.tv_bar_left, "field 'tvBarLeft'", RelativeLayout.class);
    target.tvBarRight = Utils.findRequiredViewAsType(source, R.id.tv_bar_right, "field 'tvBarRight'", RelativeLayout.class);
    target.ivBarRight = Utils.findRequiredViewAsType(source, R.id.iv_bar_right, "field 'ivBarRight'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.mutisend_create, "field 'mutisendCreate' and method 'onViewClicked'");
    target.mutisendCreate = Utils.castView(view, R.id.mutisend_create, "field 'mutisendCreate'", TextView.class);
    view7f0a0da8 = view;
    // Clicks pass through ButterKnife's debouncing listener, which filters rapid repeat taps,
    // before reaching onViewClicked with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMutisend = Utils.findRequiredViewAsType(source, R.id.rv_mutisend, "field 'rvMutisend'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MutiSendMsgHelperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlChatContainer = null;
    target.tvBarLeft = null;
    target.tvBarRight = null;
    target.ivBarRight = null;
    target.mutisendCreate = null;
    target.rvMutisend = null;

    view7f0a0da8.setOnClickListener(null);
    view7f0a0da8 = null;
  }
}
