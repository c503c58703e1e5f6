/*
 * Binds the pull-to-refresh layout and the list of the day-rank screen into an
 * AchatDayRankFragment with ButterKnife, and unbind drops both references again. Each lookup
 * throws if its id is missing from source or the view has a different class.
 */
package com.garmetra.saybox.fragment.rank;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class AchatDayRankFragment_ViewBinding implements Unbinder {
  private AchatDayRankFragment target;

  public AchatDayRankFragment_ViewBinding(AchatDayRankFragment target, View source) {
    this.target = target;

    target.srlAchatDayrank = Utils.findRequiredViewAsType(source, R.id.srl_achat_dayrank, "field 'srlAchatDayrank'", SwipeRefreshLayout.class);
    target.rvAchatDayrank = Utils.findRequiredViewAsType(source, R.id.rv_achat_dayrank, "field 'rvAchatDayrank'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AchatDayRankFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlAchatDayrank = null;
    target.rvAchatDayrank = null;
  }
}
