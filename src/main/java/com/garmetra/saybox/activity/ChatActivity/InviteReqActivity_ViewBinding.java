/*
 * Connects the views of InviteReqActivity to its fields and clears them again on unbind. With only
 * a target, the root is the window's decor view. Otherwise the caller supplies the root. Every
 * lookup goes through ButterKnife's Utils, which casts to the declared view type and fails with
 * the quoted field name if the id is missing. The twelve fields cover user info, the request text,
 * the management buttons, a tip and a repeat button.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class InviteReqActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so that unbind can clear the activity's fields. Null afterwards.
   */
  private InviteReqActivity target;

  @UiThread
  public InviteReqActivity_ViewBinding(InviteReqActivity target) {
    // Delegates to the two-argument constructor with the decor view, so lookups search the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteReqActivity_ViewBinding(InviteReqActivity target, View source) {
    this.target = target;

    // Each id is required. A layout that lacks one of them stops binding with an error naming the
    // field.
    target.userinfoContainer = Utils.findRequiredViewAsType(source, R.id.userinfo_container, "field 'userinfoContainer'", RelativeLayout.class);
    target.invitereqdetAvatar = Utils.findRequiredViewAsType(source, R.id.invitereqdet_avatar, "field 'invitereqdetAvatar'", ImageView.class);
    target.invitereqdetNickname = Utils.findRequiredViewAsType(source, R.id.invitereqdet_nickname, "field 'invitereqdetNickname'", TextView.class);
    target.invitereqdetUsername = Utils.findRequiredViewAsType(source, R.id.invitereqdet_username, "field 'invitereqdetUsername'", TextView.class);
    target.invitereqdetContent = Utils.findRequiredViewAsType(source, R.id.invitereqdet_content, "field 'invitereqdetContent'", TextView.class);
    target.invitereqdetVertifymsg = Utils.findRequiredViewAsType(source, R.id.invitereqdet_vertifymsg, "field 'invitereqdetVertifymsg'", TextView.class);
    target.invitereqdetTip = Utils.findRequiredViewAsType(source, R.id.invitereqdet_tip, "field 'invitereqdetTip'", TextView.class);
    target.manageBtn = Utils.findRequiredViewAsType(source, R.id.manage_btn, "field 'manageBtn'", LinearLayout.class);
    // The refuse and agree controls are bound as ImageView, while the repeat control below is a
    // TextView, so the field types must match these classes.
    target.refuseBtn = Utils.findRequiredViewAsType(source, R.id.refuse_btn, "field 'refuseBtn'", ImageView.class);
    target.aggreeBtn = Utils.findRequiredViewAsType(source, R.id.aggree_btn, "field 'aggreeBtn'", ImageView.class);
    target.isacceptTip = Utils.findRequiredViewAsType(source, R.id.isaccept_tip, "field 'isacceptTip'", TextView.class);
    target.repeatBtn = Utils.findRequiredViewAsType(source, R.id.repeat_btn, "field 'repeatBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteReqActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound field to null in the same order the constructor assigned them.
    target.userinfoContainer = null;
    target.invitereqdetAvatar = null;
    target.invitereqdetNickname = null;
    target.invitereqdetUsername = null;
    target.invitereqdetContent = null;
    target.invitereqdetVertifymsg = null;
    target.invitereqdetTip = null;
    target.manageBtn = null;
    target.refuseBtn = null;
    target.aggreeBtn = null;
    target.isacceptTip = null;
    target.repeatBtn = null;
  }
}
