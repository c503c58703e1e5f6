/*
 * Connects the views of an inflated layout to the fields of a ShareMyQrcodeFragment, and releases
 * them again. The constructor finds each view by id inside source, checks its class and assigns
 * it. unbind() sets the same fields and the stored target to null, and it may run only once.
 */
package com.garmetra.saybox.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ShareMyQrcodeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which the guard in unbind() uses to reject a second call.
   */
  private ShareMyQrcodeFragment target;

  public ShareMyQrcodeFragment_ViewBinding(ShareMyQrcodeFragment target, View source) {
    this.target = target;

    // An id absent from source, or a view of another class, throws an exception that names the
    // field in quotes.
    target.qrcodeAvatar = Utils.findRequiredViewAsType(source, R.id.qrcode_avatar, "field 'qrcodeAvatar'", ImageView.class);
    target.qrcodeName = Utils.findRequiredViewAsType(source, R.id.qrcode_name, "field 'qrcodeName'", TextView.class);
    target.qrcodeSex = Utils.findRequiredViewAsType(source, R.id.qrcode_sex, "field 'qrcodeSex'", ImageView.class);
    target.qrcodeNum = Utils.findRequiredViewAsType(source, R.id.qrcode_num, "field 'qrcodeNum'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    target.qrCodeReopen = Utils.findRequiredViewAsType(source, R.id.qr_code_reopen, "field 'qrCodeReopen'", ImageView.class);
    target.qrCodeClose = Utils.findRequiredViewAsType(source, R.id.qr_code_close, "field 'qrCodeClose'", LinearLayout.class);
    target.qruser_allcon = Utils.findRequiredViewAsType(source, R.id.qruser_allcon, "field 'qruser_allcon'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShareMyQrcodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind() finds null and throws at
    // once.
    this.target = null;

    target.qrcodeAvatar = null;
    target.qrcodeName = null;
    target.qrcodeSex = null;
    target.qrcodeNum = null;
    target.qrCode = null;
    target.qrCodeReopen = null;
    target.qrCodeClose = null;
    target.qruser_allcon = null;
  }
}
