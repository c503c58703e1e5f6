/*
 * Connects the ten bound view fields of GroupQrcodeNewActivity to views found under a root view,
 * and sets every one of them back to null in unbind. The one-argument constructor searches the
 * activity window's decor view. The two-argument constructor accepts any root view that holds
 * these ids. Each lookup requires both the id and the expected type.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

/**
 * Holds the activity until unbind, which clears this reference first and then clears the fields.
 */
public class GroupQrcodeNewActivity_ViewBinding implements Unbinder {
  private GroupQrcodeNewActivity target;

  public GroupQrcodeNewActivity_ViewBinding(GroupQrcodeNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupQrcodeNewActivity_ViewBinding(GroupQrcodeNewActivity target, View source) {
    this.target = target;

    target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
    // The toolbar id comes from another module's R class, not the app's own, so the layout must
    // include that module's toolbar view.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    // Looks up each field by id and casts it to the stated type; a missing id or a wrong type
    // fails here, when the binding is built.
    target.groupQrcodeAvatar = Utils.findRequiredViewAsType(source, R.id.group_qrcode_avatar, "field 'groupQrcodeAvatar'", ImageView.class);
    target.groupQrcodeName = Utils.findRequiredViewAsType(source, R.id.group_qrcode_name, "field 'groupQrcodeName'", TextView.class);
    target.groupQrcodeNum = Utils.findRequiredViewAsType(source, R.id.group_qrcode_num, "field 'groupQrcodeNum'", TextView.class);
    target.groupQrcodeQrcode = Utils.findRequiredViewAsType(source, R.id.group_qrcode_qrcode, "field 'groupQrcodeQrcode'", ImageView.class);
    target.groupQrcodeShare = Utils.findRequiredViewAsType(source, R.id.group_qrcode_share, "field 'groupQrcodeShare'", TextView.class);
    target.groupQrcodeSendmsg = Utils.findRequiredViewAsType(source, R.id.group_qrcode_sendmsg, "field 'groupQrcodeSendmsg'", TextView.class);
    target.qrCodeReopen = Utils.findRequiredViewAsType(source, R.id.qr_code_reopen, "field 'qrCodeReopen'", ImageView.class);
    target.qrCodeClose = Utils.findRequiredViewAsType(source, R.id.qr_code_close, "field 'qrCodeClose'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupQrcodeNewActivity target = this.target;
    // Throws if called again after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all ten fields in the same order they were bound, so none of them keeps a view after
    // unbind.
    target.mainbodyContainer = null;
    target.tvBarToolbar = null;
    target.groupQrcodeAvatar = null;
    target.groupQrcodeName = null;
    target.groupQrcodeNum = null;
    target.groupQrcodeQrcode = null;
    target.groupQrcodeShare = null;
    target.groupQrcodeSendmsg = null;
    target.qrCodeReopen = null;
    target.qrCodeClose = null;
  }
}
