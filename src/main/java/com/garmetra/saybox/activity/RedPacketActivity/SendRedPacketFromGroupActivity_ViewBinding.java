/*
 * Binds the 26 views of the older group red-packet screen into fields of
 * SendRedPacketFromGroupActivity. These are the money and count inputs with their titles and end
 * labels, a remark input, two VirtualKeyboardView keypads, two type-switch labels and their
 * container, a logo image, tips, the send button and the payment rows. Views are searched under a
 * supplied root, or by default under the activity window's decor view, so the content view must
 * already be set. Each lookup is required and typed, and the first one that fails aborts the
 * constructor. unbind nulls the same 26 fields and may run only once per binding.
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

public class SendRedPacketFromGroupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind relies on that to detect a second call.
   */
  private SendRedPacketFromGroupActivity target;

  public SendRedPacketFromGroupActivity_ViewBinding(SendRedPacketFromGroupActivity target) {
    // Uses the window's decor view as root, which covers every view in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SendRedPacketFromGroupActivity_ViewBinding(SendRedPacketFromGroupActivity target,
      View source) {
    // The target is stored first so that unbind can reach it, even though the field assignments
    // below go straight to the parameter.
    this.target = target;

    target.redpacketTitlbarBack = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_back, "field 'redpacketTitlbarBack'", RelativeLayout.class);
    target.sendRedpacketTitlebar = Utils.findRequiredViewAsType(source, R.id.send_redpacket_titlebar, "field 'sendRedpacketTitlebar'", RelativeLayout.class);
    target.sendRedpacketMoneytitle = Utils.findRequiredViewAsType(source, R.id.send_redpacket_moneytitle, "field 'sendRedpacketMoneytitle'", TextView.class);
    target.sendRedpacketInputmoney = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputmoney, "field 'sendRedpacketInputmoney'", EditText.class);
    target.sendRedpacketNumtitle = Utils.findRequiredViewAsType(source, R.id.send_redpacket_numtitle, "field 'sendRedpacketNumtitle'", TextView.class);
    target.sendRedpacketInputnum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputnum, "field 'sendRedpacketInputnum'", EditText.class);
    target.sendRedpacketMembernum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_membernum, "field 'sendRedpacketMembernum'", TextView.class);
    target.sendRedpacketInputmark = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputmark, "field 'sendRedpacketInputmark'", EditText.class);
    target.sendRedpacketMoneynum = Utils.findRequiredViewAsType(source, R.id.send_redpacket_moneynum, "field 'sendRedpacketMoneynum'", TextView.class);
    target.sendRedpacketBtn = Utils.findRequiredViewAsType(source, R.id.send_redpacket_btn, "field 'sendRedpacketBtn'", ImageView.class);
    target.sendRedpacketBottomtip = Utils.findRequiredViewAsType(source, R.id.send_redpacket_bottomtip, "field 'sendRedpacketBottomtip'", TextView.class);
    // The two keypads share a class but come from different ids. The second goes into
    // sendRedpacketKeybordAdd, the field the group fragments also expose through
    // getSendRedpacketKeybordAdd.
    target.sendRedpacketKeybord = Utils.findRequiredViewAsType(source, R.id.send_redpacket_keybord, "field 'sendRedpacketKeybord'", VirtualKeyboardView.class);
    target.sendRedpacketKeybordAdd = Utils.findRequiredViewAsType(source, R.id.send_redpacket_keybordadd, "field 'sendRedpacketKeybordAdd'", VirtualKeyboardView.class);
    target.sendRedpacketOvertip = Utils.findRequiredViewAsType(source, R.id.send_redpacket_overtip, "field 'sendRedpacketOvertip'", TextView.class);
    // Three views make up the type switch: two TextView labels and the LinearLayout that holds
    // them. All three are required, so the layout must define all of them.
    target.sendRedpacketSwitchtypeone = Utils.findRequiredViewAsType(source, R.id.send_redpacket_switchtypeone, "field 'sendRedpacketSwitchtypeone'", TextView.class);
    target.sendRedpacketSwitchtypetwo = Utils.findRequiredViewAsType(source, R.id.send_redpacket_switchtypetwo, "field 'sendRedpacketSwitchtypetwo'", TextView.class);
    target.sendRedpacketSwitchtype = Utils.findRequiredViewAsType(source, R.id.send_redpacket_switchtype, "field 'sendRedpacketSwitchtype'", LinearLayout.class);
    target.sendRedpacketInputend = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputend, "field 'sendRedpacketInputend'", TextView.class);
    target.sendRedpacketInputnumend = Utils.findRequiredViewAsType(source, R.id.send_redpacket_inputnumend, "field 'sendRedpacketInputnumend'", TextView.class);
    // The logo is bound as an ImageView; a view of any other class under this id makes the typed
    // lookup fail.
    target.sendRedpacketPinlogo = Utils.findRequiredViewAsType(source, R.id.send_redpacket_pinlogo, "field 'sendRedpacketPinlogo'", ImageView.class);
    target.sendRedpacketDeclare = Utils.findRequiredViewAsType(source, R.id.send_redpacket_declare, "field 'sendRedpacketDeclare'", LinearLayout.class);
    target.achatPay = Utils.findRequiredViewAsType(source, R.id.achat_pay, "field 'achatPay'", LinearLayout.class);
    target.alipayPay = Utils.findRequiredViewAsType(source, R.id.alipay_pay, "field 'alipayPay'", LinearLayout.class);
    target.achatPayIcon = Utils.findRequiredViewAsType(source, R.id.achat_pay_icon, "field 'achatPayIcon'", ImageView.class);
    target.alipayPayIcon = Utils.findRequiredViewAsType(source, R.id.alipay_pay_icon, "field 'alipayPayIcon'", ImageView.class);
    target.selectwalletType = Utils.findRequiredViewAsType(source, R.id.selectwallet_type, "field 'selectwalletType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading the target and nulling the field before the loop-free clears below means a repeated
    // unbind throws rather than touching a stale activity.
    SendRedPacketFromGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, in the same order, so none keeps a view
    // after unbind.
    target.redpacketTitlbarBack = null;
    target.sendRedpacketTitlebar = null;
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
  }
}
