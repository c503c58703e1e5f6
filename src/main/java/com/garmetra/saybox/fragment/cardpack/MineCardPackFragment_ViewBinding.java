/*
 * Wires a MineCardPackFragment's card-pack RecyclerView and history RelativeLayout from its
 * inflated view through ButterKnife, then nulls both on unbind.
 */
package com.garmetra.saybox.fragment.cardpack;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class MineCardPackFragment_ViewBinding implements Unbinder {
    private MineCardPackFragment target;

    public MineCardPackFragment_ViewBinding(MineCardPackFragment target, View source) {
        this.target = target;

        // Throws if source lacks the id or the view has another type; the quoted field name is put
        // in that error.
        target.rvMineCardpack = Utils.findRequiredViewAsType(source, R.id.rv_mine_cardpack, "field 'rvMineCardpack'", RecyclerView.class);
        target.view_card_history_parent = Utils.findRequiredViewAsType(source, R.id.view_card_history_parent, "field 'view_card_history_parent'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MineCardPackFragment target = this.target;
        // Because target is nulled below, a second unbind always fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMineCardpack = null;
        target.view_card_history_parent = null;
    }
}
