/*
 * Attaches seven views from a root view to fields of a RedPacketRecordReceiveFragment, and later
 * detaches them. The constructor looks up each view by id in source, checks its class and stores
 * it on the fragment. unbind nulls the same fields and its own fragment reference, so each binding
 * can be undone once.
 */
package com.garmetra.saybox.fragment.redpacket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class RedPacketRecordReceiveFragment_ViewBinding implements Unbinder {
  private RedPacketRecordReceiveFragment target;

  /**
   * ButterKnife's findRequiredViewAsType throws if an id is absent from source or the view has
   * another class, and the quoted field name is used in that error message.
   */
  public RedPacketRecordReceiveFragment_ViewBinding(RedPacketRecordReceiveFragment target,
      View source) {
    this.target = target;

    target.redpacketRecordAvatar = Utils.findRequiredViewAsType(source, R.id.redpacket_record_avatar, "field 'redpacketRecordAvatar'", ImageView.class);
    target.redpacketRecordName = Utils.findRequiredViewAsType(source, R.id.redpacket_record_name, "field 'redpacketRecordName'", TextView.class);
    target.redpacketRecordMoney = Utils.findRequiredViewAsType(source, R.id.redpacket_record_money, "field 'redpacketRecordMoney'", TextView.class);
    target.redpacketRecordNum = Utils.findRequiredViewAsType(source, R.id.redpacket_record_num, "field 'redpacketRecordNum'", TextView.class);
    target.rvRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_record, "field 'rvRedpacketRecord'", RecyclerView.class);
    target.redpacketRecordSelect = Utils.findRequiredViewAsType(source, R.id.redpacket_record_select, "field 'redpacketRecordSelect'", LinearLayout.class);
    target.redpacketRecordCurryear = Utils.findRequiredViewAsType(source, R.id.redpacket_record_curryear, "field 'redpacketRecordCurryear'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketRecordReceiveFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the fragment outlive its view hierarchy without keeping those
    // views reachable.
    target.redpacketRecordAvatar = null;
    target.redpacketRecordName = null;
    target.redpacketRecordMoney = null;
    target.redpacketRecordNum = null;
    target.rvRedpacketRecord = null;
    target.redpacketRecordSelect = null;
    target.redpacketRecordCurryear = null;
  }
}
