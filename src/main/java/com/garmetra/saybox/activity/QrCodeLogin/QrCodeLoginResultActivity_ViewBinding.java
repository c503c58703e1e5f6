/*
 * Looks up the three views of QrCodeLoginResultActivity by id, stores them in its package-visible
 * fields, and nulls them again on unbind. ButterKnife.bind(activity) reaches this class through
 * the single-argument constructor.
 */
package com.garmetra.saybox.activity.QrCodeLogin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class QrCodeLoginResultActivity_ViewBinding implements Unbinder {
  private QrCodeLoginResultActivity target;

  public QrCodeLoginResultActivity_ViewBinding(QrCodeLoginResultActivity target) {
    // Searches the window's decor view, so every view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public QrCodeLoginResultActivity_ViewBinding(QrCodeLoginResultActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.qrcodeloginDel = Utils.findRequiredViewAsType(source, R.id.qrcodelogin_del, "field 'qrcodeloginDel'", RelativeLayout.class);
    target.qrcodeloginSure = Utils.findRequiredViewAsType(source, R.id.qrcodelogin_sure, "field 'qrcodeloginSure'", ImageView.class);
    target.qrcodeloginCancel = Utils.findRequiredViewAsType(source, R.id.qrcodelogin_cancel, "field 'qrcodeloginCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    QrCodeLoginResultActivity target = this.target;
    // Unbinding works only once; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeloginDel = null;
    target.qrcodeloginSure = null;
    target.qrcodeloginCancel = null;
  }
}
