/*
 * Fills the success screen's title, amount, button and header fields from a root view and nulls
 * them on unbind. The header lookup matters beyond display, because SendChargeSuccessActivity
 * passes that RelativeLayout to the immersion bar as the view that gets the top margin.
 */
package com.garmetra.saybox.activity.MoneyChargeActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SendChargeSuccessActivity_ViewBinding implements Unbinder {
  private SendChargeSuccessActivity target;

  public SendChargeSuccessActivity_ViewBinding(SendChargeSuccessActivity target) {
    // Uses the decor view as the root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SendChargeSuccessActivity_ViewBinding(SendChargeSuccessActivity target, View source) {
    this.target = target;

    target.sendchargeSuccessTitle = Utils.findRequiredViewAsType(source, R.id.sendcharge_success_title, "field 'sendchargeSuccessTitle'", TextView.class);
    target.sendchargeSuccessMoney = Utils.findRequiredViewAsType(source, R.id.sendcharge_success_money, "field 'sendchargeSuccessMoney'", TextView.class);
    target.sendchargeSuccessBtn = Utils.findRequiredViewAsType(source, R.id.sendcharge_success_btn, "field 'sendchargeSuccessBtn'", TextView.class);
    target.sendchargeSuccessHeader = Utils.findRequiredViewAsType(source, R.id.sendcharge_success_header, "field 'sendchargeSuccessHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SendChargeSuccessActivity target = this.target;
    // Unbind is one-shot: the first call clears target, and a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendchargeSuccessTitle = null;
    target.sendchargeSuccessMoney = null;
    target.sendchargeSuccessBtn = null;
    target.sendchargeSuccessHeader = null;
  }
}
