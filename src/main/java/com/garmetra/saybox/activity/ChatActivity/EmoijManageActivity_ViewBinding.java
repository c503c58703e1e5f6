/*
 * Connects EmoijManageActivity's view fields to its layout: the header, cancel and edit buttons,
 * the title, the list, and a bottom bar with a selection count and set-to-front and delete
 * actions. The constructor resolves each id in the source view and casts it to the field's type.
 * unbind first clears target, so a second call throws, then nulls all ten fields.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class EmoijManageActivity_ViewBinding implements Unbinder {
  private EmoijManageActivity target;

  public EmoijManageActivity_ViewBinding(EmoijManageActivity target) {
    // The single-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EmoijManageActivity_ViewBinding(EmoijManageActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType throw, and the error
    // names the quoted field.
    target.msgcare_header = Utils.findRequiredViewAsType(source, R.id.msgcare_header, "field 'msgcare_header'", RelativeLayout.class);
    target.cancelEmoijmanage = Utils.findRequiredViewAsType(source, R.id.cancel_emoijmanage, "field 'cancelEmoijmanage'", RelativeLayout.class);
    target.titEmoijmanage = Utils.findRequiredViewAsType(source, R.id.tit_emoijmanage, "field 'titEmoijmanage'", TextView.class);
    target.editEmoijmanageBtn = Utils.findRequiredViewAsType(source, R.id.edit_emoijmanage_btn, "field 'editEmoijmanageBtn'", RelativeLayout.class);
    target.editEmoijmanage = Utils.findRequiredViewAsType(source, R.id.edit_emoijmanage, "field 'editEmoijmanage'", TextView.class);
    target.rvEmoijmanage = Utils.findRequiredViewAsType(source, R.id.rv_emoijmanage, "field 'rvEmoijmanage'", RecyclerView.class);
    target.emoijmanSelnum = Utils.findRequiredViewAsType(source, R.id.emoijman_selnum, "field 'emoijmanSelnum'", TextView.class);
    target.emoijmanSetfront = Utils.findRequiredViewAsType(source, R.id.emoijman_setfront, "field 'emoijmanSetfront'", TextView.class);
    target.emoijmanDel = Utils.findRequiredViewAsType(source, R.id.emoijman_del, "field 'emoijmanDel'", TextView.class);
    target.manageBottom = Utils.findRequiredViewAsType(source, R.id.manage_bottom, "field 'manageBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EmoijManageActivity target = this.target;
    // Reading target into a local first lets the check and the clearing happen before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgcare_header = null;
    target.cancelEmoijmanage = null;
    target.titEmoijmanage = null;
    target.editEmoijmanageBtn = null;
    target.editEmoijmanage = null;
    target.rvEmoijmanage = null;
    target.emoijmanSelnum = null;
    target.emoijmanSetfront = null;
    target.emoijmanDel = null;
    target.manageBottom = null;
  }
}
