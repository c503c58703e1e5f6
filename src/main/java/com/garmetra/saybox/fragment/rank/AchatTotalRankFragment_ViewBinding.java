/*
 * Fills an AchatTotalRankFragment's refresh layout and list using the same srl_achat_dayrank and
 * rv_achat_dayrank ids and field names as the day-rank binding, so the total-rank layout must
 * contain those ids; unbind nulls both fields.
 */
package com.garmetra.saybox.fragment.rank;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AchatTotalRankFragment_ViewBinding implements Unbinder {
  private AchatTotalRankFragment target;

  public AchatTotalRankFragment_ViewBinding(AchatTotalRankFragment target, View source) {
    this.target = target;

    target.srlAchatDayrank = Utils.findRequiredViewAsType(source, R.id.srl_achat_dayrank, "field 'srlAchatDayrank'", SwipeRefreshLayout.class);
    target.rvAchatDayrank = Utils.findRequiredViewAsType(source, R.id.rv_achat_dayrank, "field 'rvAchatDayrank'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AchatTotalRankFragment target = this.target;
    // Because this.target is nulled before the fields, a repeated unbind throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlAchatDayrank = null;
    target.rvAchatDayrank = null;
  }
}
