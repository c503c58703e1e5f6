// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): 1.x is not served; the served
// 2.x/3.x (io.github.scwang90) moved to the package com.scwang.smart.refresh.layout.
// Built on androidx SwipeRefreshLayout, which gives the pull gesture and the spinner: a pull or
// autoRefresh() calls the OnRefreshListener, finishRefresh() ends the refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // Named in full: the inherited SwipeRefreshLayout.OnRefreshListener hides an import.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** Starts a refresh as if pulled; false when one is already running. */
    public boolean autoRefresh() {
        if (isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    /** First id: the background behind the spinner; the rest: the spinner's colours. */
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) {
            setProgressBackgroundColorSchemeResource(colorIds[0]);
        }
        if (colorIds.length > 1) {
            int[] scheme = new int[colorIds.length - 1];
            System.arraycopy(colorIds, 1, scheme, 0, scheme.length);
            setColorSchemeResources(scheme);
        }
        return this;
    }
}
