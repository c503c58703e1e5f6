/*
 * Binds fourteen views of the wallet screen to MineWalletNewActivity fields by resource id, and
 * nulls them all on unbind so the activity keeps no view references after teardown. The
 * one-argument constructor searches the window's decor view, so it can only succeed after the
 * content view has been set. Each field name is passed as the label for its lookup, so an error
 * about a missing view names the field that failed.
 */
package com.garmetra.saybox.activity.WalletActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class MineWalletNewActivity_ViewBinding implements Unbinder {
  private MineWalletNewActivity target;

  public MineWalletNewActivity_ViewBinding(MineWalletNewActivity target) {
    // Delegates with the window's decor view as the search root, so every id below must be present
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public MineWalletNewActivity_ViewBinding(MineWalletNewActivity target, View source) {
    this.target = target;

    // Lookups run in declaration order; the first id that is not found, or is found with a
    // different view class, throws and leaves the later fields unassigned.
    target.mineWalletNew = Utils.findRequiredViewAsType(source, R.id.mine_wallet_new, "field 'mineWalletNew'", RelativeLayout.class);
    target.mineWalletOld = Utils.findRequiredViewAsType(source, R.id.mine_wallet_old, "field 'mineWalletOld'", RelativeLayout.class);
    target.walletnewTip = Utils.findRequiredViewAsType(source, R.id.walletnew_tip, "field 'walletnewTip'", TextView.class);
    target.alipayTitle = Utils.findRequiredViewAsType(source, R.id.alipay_title, "field 'alipayTitle'", TextView.class);
    target.alipaySubtitle = Utils.findRequiredViewAsType(source, R.id.alipay_subtitle, "field 'alipaySubtitle'", TextView.class);
    target.alipayBindResult = Utils.findRequiredViewAsType(source, R.id.alipay_bind_result, "field 'alipayBindResult'", LinearLayout.class);
    target.alipayUnbind = Utils.findRequiredViewAsType(source, R.id.alipay_unbind, "field 'alipayUnbind'", TextView.class);
    target.alipayBindPhone = Utils.findRequiredViewAsType(source, R.id.alipay_bind_phone, "field 'alipayBindPhone'", TextView.class);
    target.alipayBindbtn = Utils.findRequiredViewAsType(source, R.id.alipay_bindbtn, "field 'alipayBindbtn'", TextView.class);
    target.sxy_more = Utils.findRequiredViewAsType(source, R.id.sxy_more, "field 'sxy_more'", LinearLayout.class);
    target.mine_wallet_shande = Utils.findRequiredViewAsType(source, R.id.mine_wallet_shande, "field 'mine_wallet_shande'", RelativeLayout.class);
    target.walletshande_tip = Utils.findRequiredViewAsType(source, R.id.walletshande_tip, "field 'walletshande_tip'", TextView.class);
    target.mine_wallet_newpay = Utils.findRequiredViewAsType(source, R.id.mine_wallet_newpay, "field 'mine_wallet_newpay'", RelativeLayout.class);
    target.walletnewpay_tip = Utils.findRequiredViewAsType(source, R.id.walletnewpay_tip, "field 'walletnewpay_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    MineWalletNewActivity target = this.target;
    // target doubles as the bound flag: non-null means bound, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as unbound, while the local copy still lets
    // the fields below be nulled.
    this.target = null;

    target.mineWalletNew = null;
    target.mineWalletOld = null;
    target.walletnewTip = null;
    target.alipayTitle = null;
    target.alipaySubtitle = null;
    target.alipayBindResult = null;
    target.alipayUnbind = null;
    target.alipayBindPhone = null;
    target.alipayBindbtn = null;
    target.sxy_more = null;
    target.mine_wallet_shande = null;
    target.walletshande_tip = null;
    target.mine_wallet_newpay = null;
    target.walletnewpay_tip = null;
  }
}
