/*
 * Binds the multi-send chat screen's ten title-bar and container views to the activity's fields
 * and nulls them on unbind. The plain R import is the IM kit library's, so the toolbar and title
 * ids come from that library, while every other id is written with the app's own R. This split has
 * to match the ids in the activity's @BindView annotations. Each lookup throws at binding time if
 * its view is absent or of the wrong type.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class MutiSendChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private MutiSendChatActivity target;

  @UiThread
  public MutiSendChatActivity_ViewBinding(MutiSendChatActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MutiSendChatActivity_ViewBinding(MutiSendChatActivity target, View source) {
    this.target = target;

    // tv_bar_toolbar and tv_bar_title resolve through the IM kit's R, so those views must carry
    // the library's ids.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarCancel = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tv_bar_cancel, "field 'tvBarCancel'", TextView.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.tvBarTime = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tv_bar_time, "field 'tvBarTime'", TextView.class);
    target.tvBarTitlegroup = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tv_bar_titlegroup, "field 'tvBarTitlegroup'", TextView.class);
    target.tvBarTitlenum = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.tv_bar_titlenum, "field 'tvBarTitlenum'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.more_img, "field 'moreImg'", ImageView.class);
    target.chatMore = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.chat_more, "field 'chatMore'", RelativeLayout.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.chatContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.chat_container, "field 'chatContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MutiSendChatActivity target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBarToolbar = null;
    target.tvBarCancel = null;
    target.tvBarTitle = null;
    target.tvBarTime = null;
    target.tvBarTitlegroup = null;
    target.tvBarTitlenum = null;
    target.moreImg = null;
    target.chatMore = null;
    target.rlChatTitlebar = null;
    target.chatContainer = null;
  }
}
