/*
 * Finds a NearByGroupFragment's swipe-refresh layout and RecyclerView in its inflated view through
 * ButterKnife, and nulls both fields on unbind so the fragment stops holding them.
 */
package com.garmetra.saybox.fragment.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class NearByGroupFragment_ViewBinding implements Unbinder {
    private NearByGroupFragment target;

    public NearByGroupFragment_ViewBinding(NearByGroupFragment target, View source) {
        this.target = target;

        // Either lookup throws if source lacks the id or holds another view type.
        target.srlNearbyuser = Utils.findRequiredViewAsType(source, R.id.srl_nearbyuser, "field 'srlNearbyuser'", SwipeRefreshLayout.class);
        target.rvNearbyuser = Utils.findRequiredViewAsType(source, R.id.rv_nearbyuser, "field 'rvNearbyuser'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NearByGroupFragment target = this.target;
        // Since target is cleared just after, calling unbind twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlNearbyuser = null;
        target.rvNearbyuser = null;
    }
}
