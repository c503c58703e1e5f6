/*
 * Finds 29 views in the inflated red-packet form and stores each one in the matching field of the
 * fragment: amount and count inputs, labels, two virtual keyboards, payment-option rows with their
 * icons, and the recipient and count rows. unbind sets every one of these fields back to null. The
 * class holds the fragment only between construction and the first unbind, and calling unbind
 * again throws IllegalStateException. Each view must be present in the layout with the declared
 * type, or the lookup throws during construction.
 */
package com.garmetra.saybox.fragment.group;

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

public class RedPakcetCommonFragment_ViewBinding implements Unbinder {
  /**
   * Not null from construction until unbind. Its null value is what marks the bindings as already
   * cleared.
   */
  private RedPakcetCommonFragment target;

  /**
   * Every lookup runs at once in this constructor. The quoted field name is only used in the error
   * message when an id is missing or has the wrong view type.
   */
  public RedPakcetCommonFragment_ViewBinding(RedPakcetCommonFragment target, View source) {
    this.target = target;

    target.sendRedpacketMoneytitle = Utils.findRequiredViewAsType(source, R.id.send_redpacket_moneytitle, "field 'sendRedpacketMoneytitle'", TextView.class);
    target.sendRedpacketInputmoney = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputmoney, "field 'sendRedpacketInputmoney'", EditText.class);
    target.sendRedpacketNumtitle = Utils.findRequiredViewAsType(source, R.id.send_redpacket_numtitle, "field 'sendRedpacketNumtitle'", TextView.class);
    target.sendRedpacketInputnum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputnum, "field 'sendRedpacketInputnum'", EditText.class);
    target.sendRedpacketMembernum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_membernum, "field 'sendRedpacketMembernum'", TextView.class);
    target.sendRedpacketInputmark = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputmark, "field 'sendRedpacketInputmark'", EditText.class);
    target.sendRedpacketMoneynum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_moneynum, "field 'sendRedpacketMoneynum'", TextView.class);
    target.sendRedpacketBtn = Utils.findRequiredViewAsType(source, R.id.send_redpacket_btn, "field 'sendRedpacketBtn'", ImageView.class);
    target.sendRedpacketBottomtip = Utils.findRequiredViewAsType(source, R.id.send_redpacket_bottomtip, "field 'sendRedpacketBottomtip'", TextView.class);
    // The two keyboards come from different ids, send_redpacket_keybord and
    // send_redpacket_keybordadd, and each is stored in its own field.
    target.sendRedpacketKeybord = Utils.findRequiredViewAsType(source, R.id.send_redpacket_keybord, "field 'sendRedpacketKeybord'", VirtualKeyboardView.class);
    target.sendRedpacketKeybordAdd = Utils.findRequiredViewAsType(source, R.id.send_redpacket_keybordadd, "field 'sendRedpacketKeybordAdd'", VirtualKeyboardView.class);
    target.sendRedpacketOvertip = Utils.findRequiredViewAsType(source, R.id.send_redpacket_overtip, "field 'sendRedpacketOvertip'", TextView.class);
    target.sendRedpacketSwitchtypeone = Utils.findRequiredViewAsType(source, R.id.send_redpacket_switchtypeone, "field 'sendRedpacketSwitchtypeone'", TextView.class);
    target.sendRedpacketSwitchtypetwo = Utils.findRequiredViewAsType(source, R.id.send_redpacket_switchtypetwo, "field 'sendRedpacketSwitchtypetwo'", TextView.class);
    target.sendRedpacketSwitchtype = Utils.findRequiredViewAsType(source, R.id.send_redpacket_switchtype, "field 'sendRedpacketSwitchtype'", LinearLayout.class);
    target.sendRedpacketInputend = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputend, "field 'sendRedpacketInputend'", TextView.class);
    target.sendRedpacketInputnumend = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputnumend, "field 'sendRedpacketInputnumend'", TextView.class);
    target.sendRedpacketPinlogo = Utils.findRequiredViewAsType(source, R.id.send_redpacket_pinlogo, "field 'sendRedpacketPinlogo'", ImageView.class);
    target.sendRedpacketDeclare = Utils.findRequiredViewAsType(source, R.id.send_redpacket_declare, "field 'sendRedpacketDeclare'", LinearLayout.class);
    // The payment-option rows and their icons are bound as separate views, so the row and its icon
    // can be handled apart.
    target.achatPay = Utils.findRequiredViewAsType(source, R.id.achat_pay, "field 'achatPay'", LinearLayout.class);
    target.alipayPay = Utils.findRequiredViewAsType(source, R.id.alipay_pay, "field 'alipayPay'", LinearLayout.class);
    target.achatPayIcon = Utils.findRequiredViewAsType(source, R.id.achat_pay_icon, "field 'achatPayIcon'", ImageView.class);
    target.alipayPayIcon = Utils.findRequiredViewAsType(source, R.id.alipay_pay_icon, "field 'alipayPayIcon'", ImageView.class);
    target.selectwalletType = Utils.findRequiredViewAsType(source, R.id.selectwallet_type, "field 'selectwalletType'", LinearLayout.class);
    target.sendRedpacketGetuser = Utils.findRequiredViewAsType(source, R.id.send_redpacket_getuser, "field 'sendRedpacketGetuser'", RelativeLayout.class);
    target.sendRedpacketGetusername = Utils.findRequiredViewAsType(source, R.id.send_redpacket_getusername, "field 'sendRedpacketGetusername'", TextView.class);
    target.sendRedpacketNum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_num, "field 'sendRedpacketNum'", RelativeLayout.class);
    // These two fields keep the underscore names they are declared with in the fragment, which the
    // quoted names must match.
    target.shande_pay = Utils.findRequiredViewAsType(source, R.id.shande_pay, "field 'shande_pay'", LinearLayout.class);
    target.shande_pay_icon = Utils.findRequiredViewAsType(source, R.id.shande_pay_icon, "field 'shande_pay_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RedPakcetCommonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field leaves the fragment holding no references to views from the destroyed
    // layout. Every field set in the constructor is cleared here.
    target.sendRedpacketMoneytitle = null;
    target.sendRedpacketInputmoney = null;
    target.sendRedpacketNumtitle = null;
    target.sendRedpacketInputnum = null;
    target.sendRedpacketMembernum = null;
    target.sendRedpacketInputmark = null;
    target.sendRedpacketMoneynum = null;
    target.sendRedpacketBtn = null;
    target.sendRedpacketBottomtip = null;
    target.sendRedpacketKeybord = null;
    target.sendRedpacketKeybordAdd = null;
    target.sendRedpacketOvertip = null;
    target.sendRedpacketSwitchtypeone = null;
    target.sendRedpacketSwitchtypetwo = null;
    target.sendRedpacketSwitchtype = null;
    target.sendRedpacketInputend = null;
    target.sendRedpacketInputnumend = null;
    target.sendRedpacketPinlogo = null;
    target.sendRedpacketDeclare = null;
    target.achatPay = null;
    target.alipayPay = null;
    target.achatPayIcon = null;
    target.alipayPayIcon = null;
    target.selectwalletType = null;
    target.sendRedpacketGetuser = null;
    target.sendRedpacketGetusername = null;
    target.sendRedpacketNum = null;
    target.shande_pay = null;
    target.shande_pay_icon = null;
  }
}
