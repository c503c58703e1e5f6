/*
 * Looks up the four views of WepAchatActivity by id, stores them in its package-visible fields,
 * and nulls them on unbind. This works the same way as the result screen's binding.
 */
package com.garmetra.saybox.activity.QrCodeLogin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class WepAchatActivity_ViewBinding implements Unbinder {
  private WepAchatActivity target;

  public WepAchatActivity_ViewBinding(WepAchatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or has another view type, so a layout change must keep
   * these four ids.
   */
  public WepAchatActivity_ViewBinding(WepAchatActivity target, View source) {
    this.target = target;

    target.webachatCopy = Utils.findRequiredViewAsType(source, R.id.webachat_copy, "field 'webachatCopy'", TextView.class);
    target.pcchatCopy = Utils.findRequiredViewAsType(source, R.id.pcchat_copy, "field 'pcchatCopy'", TextView.class);
    target.scanLogin = Utils.findRequiredViewAsType(source, R.id.scan_login, "field 'scanLogin'", RelativeLayout.class);
    target.wapLink = Utils.findRequiredViewAsType(source, R.id.wap_link, "field 'wapLink'", TextView.class);
  }

  @Override
  public void unbind() {
    WepAchatActivity target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webachatCopy = null;
    target.pcchatCopy = null;
    target.scanLogin = null;
    target.wapLink = null;
  }
}
