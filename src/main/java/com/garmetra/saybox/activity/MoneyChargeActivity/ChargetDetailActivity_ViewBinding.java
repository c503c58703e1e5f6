/*
 * Looks up the charge-detail screen's toolbar, logo, texts and containers from one root view and
 * stores them in the activity's fields, then nulls those same fields on unbind. The one-argument
 * constructor uses the window's decor view as that root, so the activity's layout must already be
 * set. Unbind releases the activity and every bound view, and it works only once.
 */
package com.garmetra.saybox.activity.MoneyChargeActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class ChargetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it as the already-cleared flag.
   */
  private ChargetDetailActivity target;

  public ChargetDetailActivity_ViewBinding(ChargetDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChargetDetailActivity_ViewBinding(ChargetDetailActivity target, View source) {
    this.target = target;

    // The toolbar id comes from the imported io.rong.imkit R class, while every other id below
    // comes from the app's own R class, so the inflated layout must carry the toolbar under that
    // library id. Each lookup fails with an exception naming the field if the id is absent or the
    // view has another type.
    target.tv_bar_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tv_bar_toolbar'", Toolbar.class);
    target.chargeDetailLogo = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.charge_detail_logo, "field 'chargeDetailLogo'", ImageView.class);
    target.chargeDetailTitle = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.charge_detail_title, "field 'chargeDetailTitle'", TextView.class);
    target.chargeDetailMoney = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.charge_detail_money, "field 'chargeDetailMoney'", TextView.class);
    target.chargeDetailSureget = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.charge_detail_sureget, "field 'chargeDetailSureget'", TextView.class);
    target.chargeDetailHandback = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.charge_detail_handback, "field 'chargeDetailHandback'", LinearLayout.class);
    target.chargeDetailStarttime = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.charge_detail_starttime, "field 'chargeDetailStarttime'", TextView.class);
    target.chargeDetailEndtime = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.charge_detail_endtime, "field 'chargeDetailEndtime'", TextView.class);
    target.chargeDetailContainer = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.charge_detail_container, "field 'chargeDetailContainer'", LinearLayout.class);
    target.redpacketDetailGotowallet = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.redpacket_detail_gotowallet, "field 'redpacketDetailGotowallet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChargetDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind throw.
    this.target = null;

    target.tv_bar_toolbar = null;
    target.chargeDetailLogo = null;
    target.chargeDetailTitle = null;
    target.chargeDetailMoney = null;
    target.chargeDetailSureget = null;
    target.chargeDetailHandback = null;
    target.chargeDetailStarttime = null;
    target.chargeDetailEndtime = null;
    target.chargeDetailContainer = null;
    target.redpacketDetailGotowallet = null;
  }
}
