/*
 * Fills the activity's @BindView fields from a view tree and clears them again. Each lookup passes
 * the view id, a text naming the field and the expected class, so a missing or wrongly typed view
 * fails while binding rather than later. unbind nulls the same fields and forgets the target, and
 * a second call throws IllegalStateException.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

/**
 * Holds the bound activity until unbind; the null check there relies on this reference being
 * cleared.
 */
public class RedPacketDetPriActivity_ViewBinding implements Unbinder {
  private RedPacketDetPriActivity target;

  /**
   * Binds against the window's decor view, so every id in the activity's content can be found; the
   * content view must already be set.
   */
  public RedPacketDetPriActivity_ViewBinding(RedPacketDetPriActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id is looked up in source, and the found view is stored in the matching field of target.
   */
  public RedPacketDetPriActivity_ViewBinding(RedPacketDetPriActivity target, View source) {
    this.target = target;

    target.redpacketTitlbarBack = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_back, "field 'redpacketTitlbarBack'", RelativeLayout.class);
    target.redpacketTitlbarManage = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_manage, "field 'redpacketTitlbarManage'", RelativeLayout.class);
    target.sendRedpacketTitlebar = Utils.findRequiredViewAsType(source, R.id.send_redpacket_titlebar, "field 'sendRedpacketTitlebar'", RelativeLayout.class);
    target.redpacketDetailUseravatar = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_useravatar, "field 'redpacketDetailUseravatar'", ImageView.class);
    target.redpacketDetailUsername = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_username, "field 'redpacketDetailUsername'", TextView.class);
    target.redpacketDetailRemark = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_remark, "field 'redpacketDetailRemark'", TextView.class);
    target.redpacketDetailMoney = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_money, "field 'redpacketDetailMoney'", TextView.class);
    target.redpacketDetailGetavtar = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_getavtar, "field 'redpacketDetailGetavtar'", ImageView.class);
    target.redpacketDetailGetname = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_getname, "field 'redpacketDetailGetname'", TextView.class);
    target.redpacketDetailGetmoney = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_getmoney, "field 'redpacketDetailGetmoney'", TextView.class);
    target.redpacketDetailGettime = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_gettime, "field 'redpacketDetailGettime'", TextView.class);
    target.redpacketDetailMoneynum = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_moneynum, "field 'redpacketDetailMoneynum'", TextView.class);
    target.redpacketDetailGotowallet = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_gotowallet, "field 'redpacketDetailGotowallet'", LinearLayout.class);
    target.redpacketDetailGetres = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_getres, "field 'redpacketDetailGetres'", LinearLayout.class);
    // The divider is declared as a plain View, so it is looked up without a type cast.
    target.redpacketDetailDivider = Utils.findRequiredView(source, R.id.redpacket_detail_divider, "field 'redpacketDetailDivider'");
    target.redpacketDetailGetinfo = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_getinfo, "field 'redpacketDetailGetinfo'", LinearLayout.class);
    target.redpacketDetailBottomtip = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_bottomtip, "field 'redpacketDetailBottomtip'", TextView.class);
    target.saveTip = Utils.findRequiredViewAsType(source, R.id.save_tip, "field 'saveTip'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketDetPriActivity target = this.target;
    // Guards against unbinding twice: the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once they are no longer
    // needed.
    target.redpacketTitlbarBack = null;
    target.redpacketTitlbarManage = null;
    target.sendRedpacketTitlebar = null;
    target.redpacketDetailUseravatar = null;
    target.redpacketDetailUsername = null;
    target.redpacketDetailRemark = null;
    target.redpacketDetailMoney = null;
    target.redpacketDetailGetavtar = null;
    target.redpacketDetailGetname = null;
    target.redpacketDetailGetmoney = null;
    target.redpacketDetailGettime = null;
    target.redpacketDetailMoneynum = null;
    target.redpacketDetailGotowallet = null;
    target.redpacketDetailGetres = null;
    target.redpacketDetailDivider = null;
    target.redpacketDetailGetinfo = null;
    target.redpacketDetailBottomtip = null;
    target.saveTip = null;
  }
}
