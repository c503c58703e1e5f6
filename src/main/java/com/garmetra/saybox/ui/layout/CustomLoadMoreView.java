/*
 * Supplies the layout and the three child view ids that the BaseRecyclerViewAdapterHelper
 * LoadMoreView base class switches between for its loading, load-failed and no-more states.
 */
package com.garmetra.saybox.ui.layout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.garmetra.saybox.R;

/**
 * 列表底部的加载更多：加载中、加载失败、没有更多三种状态（布局view_load_more）
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
