/*
 * Looks up the nineteen views of the send-red-packet screen and stores them in fields of
 * SendRedPacketActivity. These are the amount and remark inputs, the total, tip and title labels,
 * the VirtualKeyboardView keypad, and the payment rows with their icons; unbind sets each of these
 * fields back to null. Lookups search a root view, which is either the one passed in or the
 * activity window's decor view. Every lookup is required and typed, so an id absent from the
 * layout, or a view of another class, stops binding with an error that names the field.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;

public class SendRedPacketActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only from construction until unbind; null afterwards marks the binding as
   * cleared and is what unbind checks.
   */
  private SendRedPacketActivity target;

  public SendRedPacketActivity_ViewBinding(SendRedPacketActivity target) {
    // Delegates to the two-argument constructor with the decor view as the lookup root, so ids are
    // searched across the whole window rather than in one subtree.
    this(target, target.getWindow().getDecorView());
  }

  public SendRedPacketActivity_ViewBinding(SendRedPacketActivity target, View source) {
    this.target = target;

    // Each lookup writes only its own field, so the order does not change the result. If one
    // lookup throws, the constructor ends there and the fields after it stay unset.
    target.sendRedpacketTitlebar = Utils.findRequiredViewAsType(source, R.id.send_redpacket_titlebar, "field 'sendRedpacketTitlebar'", RelativeLayout.class);
    target.sendRedpacketInputmoney = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputmoney, "field 'sendRedpacketInputmoney'", EditText.class);
    target.sendRedpacketInputremark = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputremark, "field 'sendRedpacketInputremark'", EditText.class);
    target.sendRedpacketTotalmoney = Utils.findRequiredViewAsType(source, R.id.send_redpacket_totalmoney, "field 'sendRedpacketTotalmoney'", TextView.class);
    target.sendRedpacketBtn = Utils.findRequiredViewAsType(source, R.id.send_redpacket_btn, "field 'sendRedpacketBtn'", ImageView.class);
    target.sendRedpacketOvertip = Utils.findRequiredViewAsType(source, R.id.send_redpacket_overtip, "field 'sendRedpacketOvertip'", TextView.class);
    target.sendRedpacketKeybord = Utils.findRequiredViewAsType(source, R.id.send_redpacket_keybord, "field 'sendRedpacketKeybord'", VirtualKeyboardView.class);
    target.sendRedpacketMoneytitle = Utils.findRequiredViewAsType(source, R.id.send_redpacket_moneytitle, "field 'sendRedpacketMoneytitle'", TextView.class);
    target.redpacketTitlbarBack = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_back, "field 'redpacketTitlbarBack'", RelativeLayout.class);
    target.sendRedpacketBottomtip = Utils.findRequiredViewAsType(source, R.id.send_redpacket_bottomtip, "field 'sendRedpacketBottomtip'", TextView.class);
    target.sendRedpacketInputend = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputend, "field 'sendRedpacketInputend'", TextView.class);
    target.sendRedpacketDeclare = Utils.findRequiredViewAsType(source, R.id.send_redpacket_declare, "field 'sendRedpacketDeclare'", LinearLayout.class);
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
    // The target is copied to a local and the field is cleared before the views are nulled. A
    // repeated call then hits the null check and throws instead of clearing the fields a second
    // time.
    SendRedPacketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released even while the activity object itself
    // is still reachable.
    target.sendRedpacketTitlebar = null;
    target.sendRedpacketInputmoney = null;
    target.sendRedpacketInputremark = null;
    target.sendRedpacketTotalmoney = null;
    target.sendRedpacketBtn = null;
    target.sendRedpacketOvertip = null;
    target.sendRedpacketKeybord = null;
    target.sendRedpacketMoneytitle = null;
    target.redpacketTitlbarBack = null;
    target.sendRedpacketBottomtip = null;
    target.sendRedpacketInputend = null;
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
