/*
 * Fills an AchatWeekRankFragment's refresh layout and list from the srl_achat_dayrank and
 * rv_achat_dayrank ids that the day and total rank bindings also use, so the week-rank layout must
 * contain them; unbind nulls both fields.
 */
package com.garmetra.saybox.fragment.rank;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AchatWeekRankFragment_ViewBinding implements Unbinder {
  private AchatWeekRankFragment target;

  public AchatWeekRankFragment_ViewBinding(AchatWeekRankFragment target, View source) {
    this.target = target;

    target.srlAchatDayrank = Utils.findRequiredViewAsType(source, R.id.srl_achat_dayrank, "field 'srlAchatDayrank'", SwipeRefreshLayout.class);
    target.rvAchatDayrank = Utils.findRequiredViewAsType(source, R.id.rv_achat_dayrank, "field 'rvAchatDayrank'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AchatWeekRankFragment target = this.target;
    // Once this.target is null, any further unbind stops here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlAchatDayrank = null;
    target.rvAchatDayrank = null;
  }
}
