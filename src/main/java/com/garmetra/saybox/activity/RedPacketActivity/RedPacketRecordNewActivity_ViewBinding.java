/*
 * Wires the record screen's tab layout, two title bar containers and view pager into fields of
 * RedPacketRecordNewActivity by looking each id up under a root view, and clears those fields
 * again in unbind. The one-argument constructor uses the window's decor view as that root, so it
 * works only after the activity's content view has been set.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.garmetra.saybox.R;

public class RedPacketRecordNewActivity_ViewBinding implements Unbinder {
  private RedPacketRecordNewActivity target;

  public RedPacketRecordNewActivity_ViewBinding(RedPacketRecordNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketRecordNewActivity_ViewBinding(RedPacketRecordNewActivity target, View source) {
    this.target = target;

    target.ctlRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.ctl_redpacket_record, "field 'ctlRedpacketRecord'", CommonTabLayout.class);
    target.redpacketTitlbarBack = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_back, "field 'redpacketTitlbarBack'", RelativeLayout.class);
    target.sendRedpacketTitlebar = Utils.findRequiredViewAsType(source, R.id.send_redpacket_titlebar, "field 'sendRedpacketTitlebar'", RelativeLayout.class);
    target.vpRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.vp_redpacket_record, "field 'vpRedpacketRecord'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RedPacketRecordNewActivity target = this.target;
    // A second call finds target already null and throws here, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctlRedpacketRecord = null;
    target.redpacketTitlbarBack = null;
    target.sendRedpacketTitlebar = null;
    target.vpRedpacketRecord = null;
  }
}
