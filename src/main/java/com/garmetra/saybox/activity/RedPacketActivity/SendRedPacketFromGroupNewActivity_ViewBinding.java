/*
 * Fills in the four view fields of SendRedPacketFromGroupNewActivity from its layout and clears
 * them again on unbind. Binding must happen after the layout is set, because each lookup searches
 * the given root view.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.garmetra.saybox.R;

/**
 * Binds the title bar and the red packet type tabs and pages of SendRedPacketFromGroupNewActivity.
 */
public class SendRedPacketFromGroupNewActivity_ViewBinding implements Unbinder {
  private SendRedPacketFromGroupNewActivity target;

  public SendRedPacketFromGroupNewActivity_ViewBinding(SendRedPacketFromGroupNewActivity target) {
    // Searches the whole window through the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SendRedPacketFromGroupNewActivity_ViewBinding(SendRedPacketFromGroupNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the given class. The
    // quoted field name is used in that error message.
    target.redpacketTitlbarBack = Utils.findRequiredViewAsType(source, R.id.redpacket_titlbar_back, "field 'redpacketTitlbarBack'", RelativeLayout.class);
    target.sendRedpacketTitlebar = Utils.findRequiredViewAsType(source, R.id.send_redpacket_titlebar, "field 'sendRedpacketTitlebar'", RelativeLayout.class);
    // The tab bar and the pager are bound separately here. Any link between them has to be made by
    // the activity.
    target.ctlRedpackettypeSwitch = Utils.findRequiredViewAsType(source, R.id.ctl_redpackettype_switch, "field 'ctlRedpackettypeSwitch'", CommonTabLayout.class);
    target.vpRedpackettypeSwitch = Utils.findRequiredViewAsType(source, R.id.vp_redpackettype_switch, "field 'vpRedpackettypeSwitch'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SendRedPacketFromGroupNewActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails fast at the null check above.
    this.target = null;

    // The views are nulled so the activity stops holding them after unbind.
    target.redpacketTitlbarBack = null;
    target.sendRedpacketTitlebar = null;
    target.ctlRedpackettypeSwitch = null;
    target.vpRedpackettypeSwitch = null;
  }
}
