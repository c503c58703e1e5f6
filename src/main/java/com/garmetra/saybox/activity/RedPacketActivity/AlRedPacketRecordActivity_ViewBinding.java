/*
 * Binds the activity's eight view fields: each id is looked up under the given root view and cast
 * to the field's type, and a missing view or a wrong type throws with the field name in the
 * message. The one-argument constructor searches the activity's whole window decor view. unbind
 * nulls every field and forgets the target.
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

public class AlRedPacketRecordActivity_ViewBinding implements Unbinder {
  private AlRedPacketRecordActivity target;

  public AlRedPacketRecordActivity_ViewBinding(AlRedPacketRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlRedPacketRecordActivity_ViewBinding(AlRedPacketRecordActivity target, View source) {
    this.target = target;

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
    AlRedPacketRecordActivity target = this.target;
    // The target is cleared first, so a second unbind call throws IllegalStateException instead of
    // nulling the fields again.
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
