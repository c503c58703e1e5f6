/*
 * Connects the activity's @BindView fields to views. The constructor looks up each id under a
 * source view and assigns the typed result to the target's field, and unbind clears those fields
 * again.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.garmetra.saybox.R;

public class RedPacketRecordActivity_ViewBinding implements Unbinder {
  private RedPacketRecordActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public RedPacketRecordActivity_ViewBinding(RedPacketRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketRecordActivity_ViewBinding(RedPacketRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that error.
    target.redpackTop = Utils.findRequiredViewAsType(source, R.id.redpack_top, "field 'redpackTop'", LinearLayout.class);
    target.ctlRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.ctl_redpacket_record, "field 'ctlRedpacketRecord'", CommonTabLayout.class);
    target.vpRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.vp_redpacket_record, "field 'vpRedpacketRecord'", ViewPager.class);
    target.redpacketTimerange = Utils.findRequiredViewAsType(source, R.id.redpacket_timerange, "field 'redpacketTimerange'", LinearLayout.class);
    target.redpacketTimerangeTxt = Utils.findRequiredViewAsType(source, R.id.redpacket_timerange_txt, "field 'redpacketTimerangeTxt'", TextView.class);
    target.redpacketRecordMoney = Utils.findRequiredViewAsType(source, R.id.redpacket_record_money, "field 'redpacketRecordMoney'", TextView.class);
    target.redpacketRecordNum = Utils.findRequiredViewAsType(source, R.id.redpacket_record_num, "field 'redpacketRecordNum'", TextView.class);
    target.redpacketRecordTitle = Utils.findRequiredViewAsType(source, R.id.redpacket_record_title, "field 'redpacketRecordTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws IllegalStateException, because the first call already set target to
    // null.
    RedPacketRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redpackTop = null;
    target.ctlRedpacketRecord = null;
    target.vpRedpacketRecord = null;
    target.redpacketTimerange = null;
    target.redpacketTimerangeTxt = null;
    target.redpacketRecordMoney = null;
    target.redpacketRecordNum = null;
    target.redpacketRecordTitle = null;
  }
}
