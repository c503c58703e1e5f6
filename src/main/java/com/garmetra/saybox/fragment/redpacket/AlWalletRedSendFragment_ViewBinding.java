/*
 * Fills the fragment's @BindView fields from an inflated view and clears them again on unbind. The
 * constructor looks up each id in the source view and casts it to the field's type; unbind nulls
 * every field and the stored target, so it can run once.
 */
package com.garmetra.saybox.fragment.redpacket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AlWalletRedSendFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null.
   */
  private AlWalletRedSendFragment target;

  public AlWalletRedSendFragment_ViewBinding(AlWalletRedSendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or has another view type, naming the field
    // in its message.
    target.redpacketRecordTitle = Utils.findRequiredViewAsType(source, R.id.redpacket_record_title, "field 'redpacketRecordTitle'", TextView.class);
    target.redpacketRecordMoney = Utils.findRequiredViewAsType(source, R.id.redpacket_record_money, "field 'redpacketRecordMoney'", TextView.class);
    target.redpacketRecordNum = Utils.findRequiredViewAsType(source, R.id.redpacket_record_num, "field 'redpacketRecordNum'", TextView.class);
    target.rvRedpacketRecord = Utils.findRequiredViewAsType(source, R.id.rv_redpacket_record, "field 'rvRedpacketRecord'", RecyclerView.class);
    target.redpacketRecordSelect = Utils.findRequiredViewAsType(source, R.id.redpacket_record_select, "field 'redpacketRecordSelect'", LinearLayout.class);
    target.redpacketRecordCurryear = Utils.findRequiredViewAsType(source, R.id.redpacket_record_curryear, "field 'redpacketRecordCurryear'", TextView.class);
  }

  @Override
  public void unbind() {
    AlWalletRedSendFragment target = this.target;
    // A second unbind throws here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared so the fragment keeps no references to views after unbind.
    target.redpacketRecordTitle = null;
    target.redpacketRecordMoney = null;
    target.redpacketRecordNum = null;
    target.rvRedpacketRecord = null;
    target.redpacketRecordSelect = null;
    target.redpacketRecordCurryear = null;
  }
}
