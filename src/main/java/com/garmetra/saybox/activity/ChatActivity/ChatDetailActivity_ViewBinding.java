/*
 * Binds sixteen views of the chat detail screen, including two Switch controls, into fields of a
 * ChatDetailActivity, and clears them again on unbind. The constructors fill the fields in one
 * pass. unbind nulls the same fields and refuses a second call.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

/**
 * One instance is tied to one activity from construction until unbind.
 */
public class ChatDetailActivity_ViewBinding implements Unbinder {
  private ChatDetailActivity target;

  /**
   * Searches from the window's decor view, so the layout must already be set on the activity
   * before this runs.
   */
  public ChatDetailActivity_ViewBinding(ChatDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id, or a view of another class, makes ButterKnife throw
   * IllegalStateException. The quoted field text appears in that message. Binding therefore stops
   * at the first view the layout lacks, and fields after it stay unassigned.
   */
  public ChatDetailActivity_ViewBinding(ChatDetailActivity target, View source) {
    this.target = target;

    target.userinfoContainer = Utils.findRequiredViewAsType(source, R.id.userinfo_container, "field 'userinfoContainer'", LinearLayout.class);
    target.targetinfoContainer = Utils.findRequiredViewAsType(source, R.id.targetinfo_container, "field 'targetinfoContainer'", LinearLayout.class);
    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.member_avatar, "field 'memberAvatar'", ImageView.class);
    target.memberNickname = Utils.findRequiredViewAsType(source, R.id.member_nickname, "field 'memberNickname'", TextView.class);
    target.addgroupContainer = Utils.findRequiredViewAsType(source, R.id.addgroup_container, "field 'addgroupContainer'", LinearLayout.class);
    // The two toggles are bound as android.widget.Switch. A layout that uses a different toggle
    // class at these ids fails the type check.
    target.chatdetailContop = Utils.findRequiredViewAsType(source, R.id.chatdetail_contop, "field 'chatdetailContop'", Switch.class);
    target.chatdetailNodistrub = Utils.findRequiredViewAsType(source, R.id.chatdetail_nodistrub, "field 'chatdetailNodistrub'", Switch.class);
    target.chatdetailSearchchat = Utils.findRequiredViewAsType(source, R.id.chatdetail_searchchat, "field 'chatdetailSearchchat'", RelativeLayout.class);
    target.chatdetailJubao = Utils.findRequiredViewAsType(source, R.id.chatdetail_jubao, "field 'chatdetailJubao'", RelativeLayout.class);
    target.chatdetailClearmsg = Utils.findRequiredViewAsType(source, R.id.chatdetail_clearmsg, "field 'chatdetailClearmsg'", RelativeLayout.class);
    target.rlNeterror = Utils.findRequiredViewAsType(source, R.id.rl_neterror, "field 'rlNeterror'", RelativeLayout.class);
    target.imgNeterror = Utils.findRequiredViewAsType(source, R.id.img_neterror, "field 'imgNeterror'", ImageView.class);
    target.chatdetailChatrec = Utils.findRequiredViewAsType(source, R.id.chatdetail_chatrec, "field 'chatdetailChatrec'", RelativeLayout.class);
    target.fireBurntimeParent = Utils.findRequiredViewAsType(source, R.id.fire_burntime_parent, "field 'fireBurntimeParent'", RelativeLayout.class);
    target.fireBurntime = Utils.findRequiredViewAsType(source, R.id.fire_burntime, "field 'fireBurntime'", TextView.class);
    target.chatdetailOpensecretchat = Utils.findRequiredViewAsType(source, R.id.chatdetail_opensecretchat, "field 'chatdetailOpensecretchat'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatDetailActivity target = this.target;
    // Calling unbind twice throws, because the first call already reset target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added above needs a matching line
    // here.
    target.userinfoContainer = null;
    target.targetinfoContainer = null;
    target.memberAvatar = null;
    target.memberNickname = null;
    target.addgroupContainer = null;
    target.chatdetailContop = null;
    target.chatdetailNodistrub = null;
    target.chatdetailSearchchat = null;
    target.chatdetailJubao = null;
    target.chatdetailClearmsg = null;
    target.rlNeterror = null;
    target.imgNeterror = null;
    target.chatdetailChatrec = null;
    target.fireBurntimeParent = null;
    target.fireBurntime = null;
    target.chatdetailOpensecretchat = null;
  }
}
