/*
 * Binds three views of the scan screen (the back, thumb and user code areas) into a
 * CustomScanCodeActivity, and nulls them on unbind.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class CustomScanCodeActivity_ViewBinding implements Unbinder {
  private CustomScanCodeActivity target;

  /**
   * Searches from the decor view, so the layout must already be set on the activity.
   */
  public CustomScanCodeActivity_ViewBinding(CustomScanCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and type-checked. A missing id, or a view that is not the stated
   * layout class, throws IllegalStateException that names the field.
   */
  public CustomScanCodeActivity_ViewBinding(CustomScanCodeActivity target, View source) {
    this.target = target;

    target.scanBack = Utils.findRequiredViewAsType(source, R.id.scan_back, "field 'scanBack'", RelativeLayout.class);
    target.scanThumb = Utils.findRequiredViewAsType(source, R.id.scan_thumb, "field 'scanThumb'", RelativeLayout.class);
    target.scanUsercode = Utils.findRequiredViewAsType(source, R.id.scan_usercode, "field 'scanUsercode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomScanCodeActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanBack = null;
    target.scanThumb = null;
    target.scanUsercode = null;
  }
}
