/*
 * Copies six views, looked up by id, into the matching fields of the sent-record fragment, and
 * clears those fields again on unbind. Each lookup checks that the view exists and has the stated
 * type, and the field name text is used in the error raised when a lookup fails.
 */
package com.garmetra.saybox.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class RedPacketRecordSendFragmentNew_ViewBinding implements Unbinder {
  private RedPacketRecordSendFragmentNew target;

  /**
   * Runs at bind time against the inflated layout; a missing or mistyped view fails here, before
   * the fragment uses the field.
   */
  public RedPacketRecordSendFragmentNew_ViewBinding(RedPacketRecordSendFragmentNew target,
      View source) {
    this.target = target;

    target.redpacketRecordTitle = Utils.findRequiredViewAsType(source, R.id.redpacket_record_title, "field 'redpacketRecordTitle'", TextView.class);
    target.redpacketRecordMoney = Utils.findRequiredViewAsType(source, R.id.redpacket_record_money, "field 'redpacketRecordMoney'", TextView.class);
    target.redpacketRecordNum = Utils.findRequiredViewAsType(source, R.id.redpacket_record_num, "field 'redpacketRecordNum'", TextView.class);
    target.rvRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_record, "field 'rvRedpacketRecord'", RecyclerView.class);
    target.redpacketRecordSelect = Utils.findRequiredViewAsType(source, R.id.redpacket_record_select, "field 'redpacketRecordSelect'", LinearLayout.class);
    target.redpacketRecordCurryear = Utils.findRequiredViewAsType(source, R.id.redpacket_record_curryear, "field 'redpacketRecordCurryear'", TextView.class);
  }

  /**
   * Clears the target first, so a second unbind throws IllegalStateException, and then nulls each
   * view field so the fragment no longer holds the views.
   */
  @Override
  public void unbind() {
    RedPacketRecordSendFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redpacketRecordTitle = null;
    target.redpacketRecordMoney = null;
    target.redpacketRecordNum = null;
    target.rvRedpacketRecord = null;
    target.redpacketRecordSelect = null;
    target.redpacketRecordCurryear = null;
  }
}
