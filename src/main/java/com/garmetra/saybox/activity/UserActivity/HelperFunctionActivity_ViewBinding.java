/*
 * Fills HelperFunctionActivity's five annotated fields by id under a root view, and nulls them on
 * unbind. The dot view is fetched as a plain View, and the four rows are type-checked as
 * RelativeLayout.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class HelperFunctionActivity_ViewBinding implements Unbinder {
  private HelperFunctionActivity target;

  public HelperFunctionActivity_ViewBinding(HelperFunctionActivity target) {
    // Looks the ids up under the window's decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public HelperFunctionActivity_ViewBinding(HelperFunctionActivity target, View source) {
    this.target = target;

    target.mineWelcome = Utils.findRequiredViewAsType(source, R.id.mine_welcome, "field 'mineWelcome'", RelativeLayout.class);
    target.mutisendHelper = Utils.findRequiredViewAsType(source, R.id.mutisend_helper, "field 'mutisendHelper'", RelativeLayout.class);
    target.channelManage = Utils.findRequiredViewAsType(source, R.id.channel_manage, "field 'channelManage'", RelativeLayout.class);
    // Uses the untyped lookup because the field is declared as a plain View, so no cast is needed.
    target.autoreplyUnreaddot = Utils.findRequiredView(source, R.id.autoreply_unreaddot, "field 'autoreplyUnreaddot'");
    target.dataCenter = Utils.findRequiredViewAsType(source, R.id.data_center, "field 'dataCenter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HelperFunctionActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineWelcome = null;
    target.mutisendHelper = null;
    target.channelManage = null;
    target.autoreplyUnreaddot = null;
    target.dataCenter = null;
  }
}
