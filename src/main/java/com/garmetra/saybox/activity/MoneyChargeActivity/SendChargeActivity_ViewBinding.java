/*
 * Binds the send-charge screen's seventeen views to the activity's fields from one root view, and
 * nulls all of them on unbind. These are the recipient avatar and name, the amount input, the
 * remark controls, a custom virtual keyboard, and the payment-method rows with their icons. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * in place. Unbind runs once, and afterwards the activity holds no view from this layout.
 */
package com.garmetra.saybox.activity.MoneyChargeActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;

public class SendChargeActivity_ViewBinding implements Unbinder {
  private SendChargeActivity target;

  public SendChargeActivity_ViewBinding(SendChargeActivity target) {
    // Delegates to the two-argument form with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public SendChargeActivity_ViewBinding(SendChargeActivity target, View source) {
    this.target = target;

    target.sendChargeAvatar = Utils.findRequiredViewAsType(source, R.id.send_charge_avatar, "field 'sendChargeAvatar'", ImageView.class);
    target.sendChargeName = Utils.findRequiredViewAsType(source, R.id.send_charge_name, "field 'sendChargeName'", TextView.class);
    // sendChargeInputnum is typed as EditText, so a layout that puts a plain TextView at this id
    // makes the lookup throw instead of binding the wrong kind of view.
    target.sendChargeInputnum = Utils.findRequiredViewAsType(source, R.id.send_charge_inputnum, "field 'sendChargeInputnum'", EditText.class);
    target.sendChargeAddmark = Utils.findRequiredViewAsType(source, R.id.send_charge_addmark, "field 'sendChargeAddmark'", LinearLayout.class);
    target.sendChargeBtn = Utils.findRequiredViewAsType(source, R.id.send_charge_btn, "field 'sendChargeBtn'", TextView.class);
    target.sendChargeWarningtip = Utils.findRequiredViewAsType(source, R.id.send_charge_warningtip, "field 'sendChargeWarningtip'", TextView.class);
    target.sendChargeMarktitle = Utils.findRequiredViewAsType(source, R.id.send_charge_marktitle, "field 'sendChargeMarktitle'", TextView.class);
    target.sendChargeMarkbtn = Utils.findRequiredViewAsType(source, R.id.send_charge_markbtn, "field 'sendChargeMarkbtn'", TextView.class);
    // The keyboard must be the app's VirtualKeyboardView class, and any other view type at
    // send_redpacket_keybord fails the lookup.
    target.sendRedpacketKeybord = Utils.findRequiredViewAsType(source, R.id.send_redpacket_keybord, "field 'sendRedpacketKeybord'", VirtualKeyboardView.class);
    target.sendRedpacketDeclare = Utils.findRequiredViewAsType(source, R.id.send_redpacket_declare, "field 'sendRedpacketDeclare'", LinearLayout.class);
    // Lookups run in order, so the first missing id throws and every field after it stays unset.
    target.achatPay = Utils.findRequiredViewAsType(source, R.id.achat_pay, "field 'achatPay'", LinearLayout.class);
    target.alipayPay = Utils.findRequiredViewAsType(source, R.id.alipay_pay, "field 'alipayPay'", LinearLayout.class);
    target.achatPayIcon = Utils.findRequiredViewAsType(source, R.id.achat_pay_icon, "field 'achatPayIcon'", ImageView.class);
    target.alipayPayIcon = Utils.findRequiredViewAsType(source, R.id.alipay_pay_icon, "field 'alipayPayIcon'", ImageView.class);
    target.selectwalletType = Utils.findRequiredViewAsType(source, R.id.selectwallet_type, "field 'selectwalletType'", LinearLayout.class);
    target.shande_pay_icon = Utils.findRequiredViewAsType(source, R.id.shande_pay_icon, "field 'shande_pay_icon'", ImageView.class);
    target.shande_pay = Utils.findRequiredViewAsType(source, R.id.shande_pay, "field 'shande_pay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the check above fail on any repeat call. The fields below are
    // then cleared in the same order they were bound.
    this.target = null;

    target.sendChargeAvatar = null;
    target.sendChargeName = null;
    target.sendChargeInputnum = null;
    target.sendChargeAddmark = null;
    target.sendChargeBtn = null;
    target.sendChargeWarningtip = null;
    target.sendChargeMarktitle = null;
    target.sendChargeMarkbtn = null;
    target.sendRedpacketKeybord = null;
    target.sendRedpacketDeclare = null;
    target.achatPay = null;
    target.alipayPay = null;
    target.achatPayIcon = null;
    target.alipayPayIcon = null;
    target.selectwalletType = null;
    target.shande_pay_icon = null;
    target.shande_pay = null;
  }
}
