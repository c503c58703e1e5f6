/*
 * Connects AlWalletRedReceiveFragment's six view fields to views in the inflated layout and clears
 * them again on unbind. ButterKnife.bind in the fragment's initView creates this object and
 * returns it as the fragment's Unbinder.
 */
package com.garmetra.saybox.fragment.redpacket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AlWalletRedReceiveFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so a second unbind can be detected.
   */
  private AlWalletRedReceiveFragment target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails with the quoted field name if the id is
   * missing or the view has another type.
   */
  public AlWalletRedReceiveFragment_ViewBinding(AlWalletRedReceiveFragment target, View source) {
    this.target = target;

    target.redpacketRecordTitle = Utils.findRequiredViewAsType(source, R.id.redpacket_record_title, "field 'redpacketRecordTitle'", TextView.class);
    target.redpacketRecordMoney = Utils.findRequiredViewAsType(source, R.id.redpacket_record_money, "field 'redpacketRecordMoney'", TextView.class);
    target.redpacketRecordNum = Utils.findRequiredViewAsType(source, R.id.redpacket_record_num, "field 'redpacketRecordNum'", TextView.class);
    target.rvRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_record, "field 'rvRedpacketRecord'", RecyclerView.class);
    target.redpacketRecordSelect = Utils.findRequiredViewAsType(source, R.id.redpacket_record_select, "field 'redpacketRecordSelect'", LinearLayout.class);
    target.redpacketRecordCurryear = Utils.findRequiredViewAsType(source, R.id.redpacket_record_curryear, "field 'redpacketRecordCurryear'", TextView.class);
  }

  @Override
  public void unbind() {
    AlWalletRedReceiveFragment target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same six fields the constructor set, so the fragment holds no views after unbind.
    target.redpacketRecordTitle = null;
    target.redpacketRecordMoney = null;
    target.redpacketRecordNum = null;
    target.rvRedpacketRecord = null;
    target.redpacketRecordSelect = null;
    target.redpacketRecordCurryear = null;
  }
}
