/*
 * Binds fifteen views from the RedPacketDetGroActivity layout into that activity's fields, then
 * clears them again. The constructor looks up each id under a root view and writes the result
 * straight into the activity; unbind later nulls the same fields and the stored target. Build the
 * binding only after the layout is in the window, and call unbind no more than once per instance.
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

public class RedPacketDetGroActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks this binding as used
   * up.
   */
  private RedPacketDetGroActivity target;

  public RedPacketDetGroActivity_ViewBinding(RedPacketDetGroActivity target) {
    // Uses the window's decor view as the search root, so it covers all content set by
    // setContentView; calling this earlier leaves the ids unfound and the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches below source; a missing id or a view of the wrong class throws
   * IllegalStateException naming the quoted field, so the layout must contain every id listed
   * here.
   */
  public RedPacketDetGroActivity_ViewBinding(RedPacketDetGroActivity target, View source) {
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
    // Bound as a plain View with no type check, so any widget class is accepted for this id.
    target.redpacketDetailDivider = Utils.findRequiredView(source, R.id.redpacket_detail_divider, "field 'redpacketDetailDivider'");
    target.rvRedpacketDetail = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_detail, "field 'rvRedpacketDetail'", RecyclerView.class);
    target.redpacketDetailPinlogo = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_pinlogo, "field 'redpacketDetailPinlogo'", ImageView.class);
    target.redpacketDetailBottomtip = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_bottomtip, "field 'redpacketDetailBottomtip'", TextView.class);
    target.saveTip = Utils.findRequiredViewAsType(source, R.id.save_tip, "field 'saveTip'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketDetGroActivity target = this.target;
    // A second call fails at once instead of nulling fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its view hierarchy; code that
    // reads these fields afterwards gets null.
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
