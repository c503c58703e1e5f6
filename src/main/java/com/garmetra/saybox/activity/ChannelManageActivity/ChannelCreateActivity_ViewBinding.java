/*
 * Binds ChannelCreateActivity's view fields to views looked up by id, and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root,
 * while the two-argument form takes any root. Each lookup checks the view's type, so a missing or
 * mistyped view makes binding fail with the quoted field name in the error. unbind nulls the
 * stored target first, so a second call throws instead of clearing twice.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ChannelCreateActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private ChannelCreateActivity target;

  public ChannelCreateActivity_ViewBinding(ChannelCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChannelCreateActivity_ViewBinding(ChannelCreateActivity target, View source) {
    this.target = target;

    // Requires a RelativeLayout with this id under source; if it is absent, the quoted text names
    // the field in the error.
    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", RelativeLayout.class);
    target.rl_chat_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rl_chat_titlebar'", RelativeLayout.class);
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.channelcreateFinish = Utils.findRequiredViewAsType(source, R.id.channelcreate_finish, "field 'channelcreateFinish'", RelativeLayout.class);
    target.channelcreateFinishTxt = Utils.findRequiredViewAsType(source, R.id.channelcreate_finish_txt, "field 'channelcreateFinishTxt'", TextView.class);
    target.channelCreateTitle = Utils.findRequiredViewAsType(source, R.id.channel_create_title, "field 'channelCreateTitle'", EditText.class);
    target.channelCreateNumber = Utils.findRequiredViewAsType(source, R.id.channel_create_number, "field 'channelCreateNumber'", EditText.class);
    target.channelNumberInputtip = Utils.findRequiredViewAsType(source, R.id.channel_number_inputtip, "field 'channelNumberInputtip'", TextView.class);
    target.channelCreatExtra = Utils.findRequiredViewAsType(source, R.id.channel_create_extra, "field 'channelCreatExtra'", EditText.class);
    target.channelChannelHowtodo = Utils.findRequiredViewAsType(source, R.id.channel_channel_howtodo, "field 'channelChannelHowtodo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChannelCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind sees null and throws.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.mainbodyContainer = null;
    target.rl_chat_titlebar = null;
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.channelcreateFinish = null;
    target.channelcreateFinishTxt = null;
    target.channelCreateTitle = null;
    target.channelCreateNumber = null;
    target.channelNumberInputtip = null;
    target.channelCreatExtra = null;
    target.channelChannelHowtodo = null;
  }
}
