// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad): 2.x is not served and the
// served 3.x/4.x (io.github.cymchad) lack these classes.
// The layout of the load-more row (BaseQuickAdapter.setLoadMoreView) and the ids of its parts,
// of which the row shows the one for the current state.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public abstract int getLayoutId();

    /** Shown while the next page is asked for. */
    protected abstract int getLoadingViewId();

    /** Shown when loading the page failed. */
    protected abstract int getLoadFailViewId();

    /** Shown when there are no more pages. */
    protected abstract int getLoadEndViewId();

    /** Called by the adapter when it binds the row. */
    public void convert(BaseViewHolder holder, boolean loading, boolean end, boolean fail) {
        show(holder, getLoadingViewId(), loading);
        show(holder, getLoadFailViewId(), fail);
        show(holder, getLoadEndViewId(), end);
    }

    private static void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
