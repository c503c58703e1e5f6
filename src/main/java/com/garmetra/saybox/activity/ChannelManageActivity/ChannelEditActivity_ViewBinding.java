/*
 * Connects each annotated view field of ChannelEditActivity to the view with the matching id, and
 * clears those fields again on unbind. The one-argument constructor searches the activity's window
 * decor view, and the two-argument one searches any given view. unbind may run only once per
 * binding.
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

public class ChannelEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ChannelEditActivity target;

  public ChannelEditActivity_ViewBinding(ChannelEditActivity target) {
    // Uses the whole window's view tree as the search root, so each id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelEditActivity_ViewBinding(ChannelEditActivity target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is absent or the view has
    // another type, so the layout and the field types must stay in step.
    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    target.rl_chat_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rl_chat_titlebar'", RelativeLayout.class);
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.channelcreateFinish = Utils.findRequiredViewAsType(source, R.id.channelcreate_finish, "field 'channelcreateFinish'", RelativeLayout.class);
    target.channelcreateFinishTxt = Utils.findRequiredViewAsType(source, R.id.channelcreate_finish_txt, "field 'channelcreateFinishTxt'", TextView.class);
    target.channelCreateTitle = Utils.findRequiredViewAsType(source, R.id.channel_create_title, "field 'channelCreateTitle'", EditText.class);
    target.channelNumberParent = Utils.findRequiredViewAsType(source, R.id.channel_number_parent, "field 'channelNumberParent'", RelativeLayout.class);
    target.channelCreateNumber = Utils.findRequiredViewAsType(source, R.id.channel_create_number, "field 'channelCreateNumber'", TextView.class);
    target.channelCreatExtra = Utils.findRequiredViewAsType(source, R.id.channel_create_extra, "field 'channelCreatExtra'", EditText.class);
  }

  @Override
  public void unbind() {
    ChannelEditActivity target = this.target;
    // A repeated call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views.
    target.mainbodyContainer = null;
    target.rl_chat_titlebar = null;
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.channelcreateFinish = null;
    target.channelcreateFinishTxt = null;
    target.channelCreateTitle = null;
    target.channelNumberParent = null;
    target.channelCreateNumber = null;
    target.channelCreatExtra = null;
  }
}
