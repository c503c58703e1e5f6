/*
 * Looks up every view that RedPakcetLuckFragment's layout needs, assigns each to the fragment's
 * fields, and clears those fields again on request. The constructor runs once against the inflated
 * root view passed as source. Each lookup fails fast if an id is absent or the view has a
 * different class, so the layout and these fields must change together. unbind may be called only
 * once per binding; afterwards the fragment holds no references to these views and this object
 * holds none to the fragment.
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

/**
 * Implements ButterKnife's Unbinder so the fragment can keep one handle and release every bound
 * view reference with a single call.
 */
public class RedPakcetLuckFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private RedPakcetLuckFragment target;

  /**
   * Expects source to be the layout root, or any ancestor containing every id below. The
   * fragment's fields must be visible to this class for these direct assignments to compile.
   */
  public RedPakcetLuckFragment_ViewBinding(RedPakcetLuckFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType finds the id under source and casts the view to the given
    // class. The quoted field description only feeds the exception message when the view is
    // missing or of the wrong type.
    target.sendRedpacketMoneytitle = Utils.findRequiredViewAsType(source, R.id.send_redpacket_moneytitle, "field 'sendRedpacketMoneytitle'", TextView.class);
    target.sendRedpacketInputmoney = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputmoney, "field 'sendRedpacketInputmoney'", EditText.class);
    target.sendRedpacketNumtitle = Utils.findRequiredViewAsType(source, R.id.send_redpacket_numtitle, "field 'sendRedpacketNumtitle'", TextView.class);
    target.sendRedpacketInputnum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputnum, "field 'sendRedpacketInputnum'", EditText.class);
    target.sendRedpacketMembernum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_membernum, "field 'sendRedpacketMembernum'", TextView.class);
    target.sendRedpacketInputmark = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputmark, "field 'sendRedpacketInputmark'", EditText.class);
    target.sendRedpacketMoneynum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_moneynum, "field 'sendRedpacketMoneynum'", TextView.class);
    target.sendRedpacketBtn = Utils.findRequiredViewAsType(source, R.id.send_redpacket_btn, "field 'sendRedpacketBtn'", ImageView.class);
    target.sendRedpacketBottomtip = Utils.findRequiredViewAsType(source, R.id.send_redpacket_bottomtip, "field 'sendRedpacketBottomtip'", TextView.class);
    // Two separate VirtualKeyboardView instances are bound from distinct ids, so both must exist
    // in the layout for the constructor to succeed.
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
    // The payment option rows and their icons from here down are bound as plain LinearLayout and
    // ImageView, so any view of those classes or their subclasses satisfies the cast.
    target.achatPay = Utils.findRequiredViewAsType(source, R.id.achat_pay, "field 'achatPay'", LinearLayout.class);
    target.alipayPay = Utils.findRequiredViewAsType(source, R.id.alipay_pay, "field 'alipayPay'", LinearLayout.class);
    target.achatPayIcon = Utils.findRequiredViewAsType(source, R.id.achat_pay_icon, "field 'achatPayIcon'", ImageView.class);
    target.alipayPayIcon = Utils.findRequiredViewAsType(source, R.id.alipay_pay_icon, "field 'alipayPayIcon'", ImageView.class);
    target.selectwalletType = Utils.findRequiredViewAsType(source, R.id.selectwallet_type, "field 'selectwalletType'", LinearLayout.class);
    target.sendRedpacketGetuser = Utils.findRequiredViewAsType(source, R.id.send_redpacket_getuser, "field 'sendRedpacketGetuser'", RelativeLayout.class);
    target.sendRedpacketGetusername = Utils.findRequiredViewAsType(source, R.id.send_redpacket_getusername, "field 'sendRedpacketGetusername'", TextView.class);
    target.sendRedpacketNum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_num, "field 'sendRedpacketNum'", RelativeLayout.class);
    target.shande_pay = Utils.findRequiredViewAsType(source, R.id.shande_pay, "field 'shande_pay'", LinearLayout.class);
    target.shande_pay_icon = Utils.findRequiredViewAsType(source, R.id.shande_pay_icon, "field 'shande_pay_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RedPakcetLuckFragment target = this.target;
    // A second call throws instead of silently doing nothing, which exposes a double unbind in the
    // fragment's lifecycle handling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable for the nulling below after the field itself is
    // cleared.
    this.target = null;

    // Nulling each field lets the view hierarchy be garbage collected while the fragment instance
    // lives on. The fragment must not use these fields after unbind until a new binding assigns
    // them again.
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
