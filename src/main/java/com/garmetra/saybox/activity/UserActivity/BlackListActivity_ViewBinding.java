/*
 * Binds the two views of BlackListActivity by id, so ButterKnife.bind in that activity fills
 * rvBlacklist and srlBlacklist, and unbind clears them again.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class BlackListActivity_ViewBinding implements Unbinder {
    private BlackListActivity target;

    public BlackListActivity_ViewBinding(BlackListActivity target) {
        // Searches the window's decor view, so both ids must exist in the layout set by setRes.
        this(target, target.getWindow().getDecorView());
    }

    public BlackListActivity_ViewBinding(BlackListActivity target, View source) {
        this.target = target;
        // Fails with an error naming the field if the id is missing or belongs to a view of
        // another type.
        target.rvBlacklist = Utils.findRequiredViewAsType(source, R.id.rv_blacklist, "field 'rvBlacklist'", RecyclerView.class);
        target.srlBlacklist = Utils.findRequiredViewAsType(source, R.id.srl_blacklist, "field 'srlBlacklist'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BlackListActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvBlacklist = null;
        target.srlBlacklist = null;
    }
}
