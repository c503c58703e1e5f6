/*
 * Binds seven views of the secret chat creation screen, including a RecyclerView list and a
 * WaveSideBar, into fields of a CreateSecretChatActivity, and nulls them again on unbind.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.garmetra.saybox.R;

public class CreateSecretChatActivity_ViewBinding implements Unbinder {
  private CreateSecretChatActivity target;

  public CreateSecretChatActivity_ViewBinding(CreateSecretChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required and type-checked, so a missing id or a mismatched class throws
   * IllegalStateException during construction.
   */
  public CreateSecretChatActivity_ViewBinding(CreateSecretChatActivity target, View source) {
    this.target = target;

    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", RelativeLayout.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    // The title id comes from the io.rong.imkit R class, not the app's, so the layout must use
    // that library id.
    target.tv_bar_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.rlAddfriContainer = Utils.findRequiredViewAsType(source, R.id.rl_addfri_container, "field 'rlAddfriContainer'", RelativeLayout.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    // The side bar is looked up as the library's WaveSideBar type, so the layout must declare that
    // class at this id.
    target.friendsSlideBar = Utils.findRequiredViewAsType(source, R.id.friends_slide_bar, "field 'friendsSlideBar'", WaveSideBar.class);
    target.firNum = Utils.findRequiredViewAsType(source, R.id.fir_num, "field 'firNum'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateSecretChatActivity target = this.target;
    // Throws on a second unbind, because target was already reset by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.rlChatTitlebar = null;
    target.tv_bar_title = null;
    target.rlAddfriContainer = null;
    target.rvFriends = null;
    target.friendsSlideBar = null;
    target.firNum = null;
  }
}
