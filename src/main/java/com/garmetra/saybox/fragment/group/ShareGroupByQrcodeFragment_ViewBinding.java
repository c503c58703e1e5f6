/*
 * Binds the eight views of the group QR-code share screen into fields of a
 * ShareGroupByQrcodeFragment and later clears them. The constructor finds each view in the given
 * root view by its resource id and writes it into the fragment, and unbind nulls those same
 * fields. The fragment holds the views only between these two calls, and each binding can be
 * cleared just once.
 */
package com.garmetra.saybox.fragment.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ShareGroupByQrcodeFragment_ViewBinding implements Unbinder {
  private ShareGroupByQrcodeFragment target;

  public ShareGroupByQrcodeFragment_ViewBinding(ShareGroupByQrcodeFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given class, and the
    // quoted field name is put into that error message.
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
    ShareGroupByQrcodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind fails on the check above
    // instead of running again.
    this.target = null;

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
