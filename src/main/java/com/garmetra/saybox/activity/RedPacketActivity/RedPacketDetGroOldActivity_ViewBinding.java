/*
 * Fills fifteen view fields of RedPacketDetGroOldActivity from its layout and empties them on
 * request. The two-argument constructor finds each id beneath a given root and assigns it directly
 * to the activity; unbind reverses this by nulling every field and forgetting the target. The
 * layout has to be attached before construction, and each instance supports a single unbind.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class RedPacketDetGroOldActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value means the bindings have already been
   * cleared.
   */
  private RedPacketDetGroOldActivity target;

  public RedPacketDetGroOldActivity_ViewBinding(RedPacketDetGroOldActivity target) {
    // Searches from the decor view, which contains everything installed by setContentView; before
    // that call, the required ids are absent and binding fails with an exception.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent under source, or its view cannot be cast to the
   * stated class, IllegalStateException is thrown with the quoted field description, so the layout
   * and these ids must stay in step.
   */
  public RedPacketDetGroOldActivity_ViewBinding(RedPacketDetGroOldActivity target, View source) {
    this.target = target;

    target.redpacketTitlbarBack = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_back, "field 'redpacketTitlbarBack'", RelativeLayout.class);
    target.redpacketTitlbarManage = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_manage, "field 'redpacketTitlbarManage'", RelativeLayout.class);
    target.sendRedpacketTitlebar = Utils.findRequiredViewAsType(source, R.id.send_redpacket_titlebar, "field 'sendRedpacketTitlebar'", RelativeLayout.class);
    target.redpacketDetailUseravatar = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_useravatar, "field 'redpacketDetailUseravatar'", ImageView.class);
    target.redpacketDetailUsername = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_username, "field 'redpacketDetailUsername'", TextView.class);
    target.redpacketDetailRemark = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_remark, "field 'redpacketDetailRemark'", TextView.class);
    target.redpacketDetailMoneynum = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_moneynum, "field 'redpacketDetailMoneynum'", TextView.class);
    target.redpacketDetailGotowallet = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_gotowallet, "field 'redpacketDetailGotowallet'", LinearLayout.class);
    target.redpacketDetailGetres = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_getres, "field 'redpacketDetailGetres'", LinearLayout.class);
    target.redpacketDetailMoney = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_money, "field 'redpacketDetailMoney'", TextView.class);
    // Fetched without a class argument, so the field takes whatever View type sits at this id.
    target.redpacketDetailDivider = Utils.findRequiredView(source, R.id.redpacket_detail_divider, "field 'redpacketDetailDivider'");
    target.rvRedpacketDetail = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_detail, "field 'rvRedpacketDetail'", RecyclerView.class);
    target.redpacketDetailPinlogo = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_pinlogo, "field 'redpacketDetailPinlogo'", ImageView.class);
    target.redpacketDetailBottomtip = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_bottomtip, "field 'redpacketDetailBottomtip'", TextView.class);
    target.saveTip = Utils.findRequiredViewAsType(source, R.id.save_tip, "field 'saveTip'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketDetGroOldActivity target = this.target;
    // Guards against double release: the check runs before target is cleared, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's hold on these views; any later access to them
    // sees null.
    target.redpacketTitlbarBack = null;
    target.redpacketTitlbarManage = null;
    target.sendRedpacketTitlebar = null;
    target.redpacketDetailUseravatar = null;
    target.redpacketDetailUsername = null;
    target.redpacketDetailRemark = null;
    target.redpacketDetailMoneynum = null;
    target.redpacketDetailGotowallet = null;
    target.redpacketDetailGetres = null;
    target.redpacketDetailMoney = null;
    target.redpacketDetailDivider = null;
    target.rvRedpacketDetail = null;
    target.redpacketDetailPinlogo = null;
    target.redpacketDetailBottomtip = null;
    target.saveTip = null;
  }
}
