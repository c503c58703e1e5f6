/*
 * Looks up a NearByUserFragment's swipe-refresh layout and RecyclerView in its inflated view
 * through ButterKnife, and releases both fields when unbind runs.
 */
package com.garmetra.saybox.fragment.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class NearByUserFragment_ViewBinding implements Unbinder {
    private NearByUserFragment target;

    public NearByUserFragment_ViewBinding(NearByUserFragment target, View source) {
        this.target = target;

        // Uses the same two ids as the group fragment, so its layout must contain both or this
        // throws.
        target.srlNearbyuser = Utils.findRequiredViewAsType(source, R.id.srl_nearbyuser, "field 'srlNearbyuser'", SwipeRefreshLayout.class);
        target.rvNearbyuser = Utils.findRequiredViewAsType(source, R.id.rv_nearbyuser, "field 'rvNearbyuser'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NearByUserFragment target = this.target;
        // Only one unbind per binding is allowed; the second one throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlNearbyuser = null;
        target.rvNearbyuser = null;
    }
}
