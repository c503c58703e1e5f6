/*
 * Fills FriReqActivity's eighteen view fields from a layout by id and nulls them again on unbind.
 * The one-argument constructor searches the window's decor view, while the two-argument form
 * accepts any root view. Every lookup is required, so the layout must contain all eighteen ids.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class FriReqActivity_ViewBinding implements Unbinder {
  private FriReqActivity target;

  public FriReqActivity_ViewBinding(FriReqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in field-declaration order; a missing id or a view of another type throws at this point,
   * with the field name in the message.
   */
  public FriReqActivity_ViewBinding(FriReqActivity target, View source) {
    this.target = target;

    target.userContainer = Utils.findRequiredViewAsType(source, R.id.user_container, "field 'userContainer'", LinearLayout.class);
    target.friAvatar = Utils.findRequiredViewAsType(source, R.id.fri_avatar, "field 'friAvatar'", ImageView.class);
    target.friNickname = Utils.findRequiredViewAsType(source, R.id.fri_nickname, "field 'friNickname'", TextView.class);
    target.friNicknameadd = Utils.findRequiredViewAsType(source, R.id.fri_nicknameadd, "field 'friNicknameadd'", TextView.class);
    target.friUsername = Utils.findRequiredViewAsType(source, R.id.fri_username, "field 'friUsername'", TextView.class);
    target.setmarkBtn = Utils.findRequiredViewAsType(source, R.id.setmark_btn, "field 'setmarkBtn'", TextView.class);
    // Only the lookup happens here; no adapter or layout manager is set on the RecyclerView.
    target.rvReplyContent = Utils.findRequiredViewAsType(source, R.id.rv_reply_content, "field 'rvReplyContent'", RecyclerView.class);
    target.replyBtn = Utils.findRequiredViewAsType(source, R.id.reply_btn, "field 'replyBtn'", TextView.class);
    // placeOne and placeTwo use the untyped lookup, so any view class is accepted for them and the
    // fields hold a plain View.
    target.placeOne = Utils.findRequiredView(source, R.id.place_one, "field 'placeOne'");
    target.souceContainer = Utils.findRequiredViewAsType(source, R.id.souce_container, "field 'souceContainer'", LinearLayout.class);
    target.sourceTitle = Utils.findRequiredViewAsType(source, R.id.source_title, "field 'sourceTitle'", TextView.class);
    target.sourceContent = Utils.findRequiredViewAsType(source, R.id.source_content, "field 'sourceContent'", TextView.class);
    target.placeTwo = Utils.findRequiredView(source, R.id.place_two, "field 'placeTwo'");
    target.sendreqBtn = Utils.findRequiredViewAsType(source, R.id.sendreq_btn, "field 'sendreqBtn'", ImageView.class);
    target.frireqState = Utils.findRequiredViewAsType(source, R.id.frireq_state, "field 'frireqState'", TextView.class);
    target.friuserMange = Utils.findRequiredViewAsType(source, R.id.friuser_mange, "field 'friuserMange'", LinearLayout.class);
    target.addBlack = Utils.findRequiredViewAsType(source, R.id.add_black, "field 'addBlack'", TextView.class);
    target.jubaoUser = Utils.findRequiredViewAsType(source, R.id.jubao_user, "field 'jubaoUser'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy and clearing target first makes any repeated unbind fail the null check
    // instead of nulling fields twice.
    FriReqActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added to one list must be added
    // to the other, or it keeps a reference to the old view tree.
    target.userContainer = null;
    target.friAvatar = null;
    target.friNickname = null;
    target.friNicknameadd = null;
    target.friUsername = null;
    target.setmarkBtn = null;
    target.rvReplyContent = null;
    target.replyBtn = null;
    target.placeOne = null;
    target.souceContainer = null;
    target.sourceTitle = null;
    target.sourceContent = null;
    target.placeTwo = null;
    target.sendreqBtn = null;
    target.frireqState = null;
    target.friuserMange = null;
    target.addBlack = null;
    target.jubaoUser = null;
  }
}
