/*
 * Fills seven view fields of a RedPacketRecordSendFragment from a root view and clears them on
 * unbind. It uses the same ids and view types as the receive-side binding. The constructor must
 * run before unbind, and unbind may run only once, since it drops the fragment reference it
 * checks.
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

public class RedPacketRecordSendFragment_ViewBinding implements Unbinder {
  private RedPacketRecordSendFragment target;

  /**
   * Every lookup is required: a missing id or a mismatched view class makes construction throw,
   * naming the field in the message, before the remaining fields are set.
   */
  public RedPacketRecordSendFragment_ViewBinding(RedPacketRecordSendFragment target, View source) {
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
    RedPacketRecordSendFragment target = this.target;
    // Nulling target before clearing fields makes any repeated unbind call throw instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the views bound in the constructor.
    target.redpacketRecordAvatar = null;
    target.redpacketRecordName = null;
    target.redpacketRecordMoney = null;
    target.redpacketRecordNum = null;
    target.rvRedpacketRecord = null;
    target.redpacketRecordSelect = null;
    target.redpacketRecordCurryear = null;
  }
}
