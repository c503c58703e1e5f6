/*
 * Turns vertical drags on a FrameLayout into refresh and load-more requests. dispatchTouchEvent
 * records where the finger went down. On each move it checks the drag against a 64 dp threshold
 * and whether the content child can still scroll that way. startRefresh or startLoadMore then sets
 * its flag, shows the header or bottom view and calls the listener. The two flags exclude each
 * other, so at most one operation runs until finishRefreshing or finishLoadmore clears it.
 */
package com.welmebex.sdk.integrations.other.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import payeasent.sdk.integrations.RefreshListenerAdapter;

/**
 * Wraps one scrolling child. Pulling down at its top starts a refresh, pulling up at its end
 * starts a load more; the header or bottom view shows until the matching finish call.
 */
public class IntegrationTwinklingRefreshLayout extends FrameLayout {
    /**
     * Both flags are set only by the start methods, which refuse to begin either action while one
     * of them is true.
     */
    public boolean isRefreshing;
    public boolean isLoadingMore;

    /**
     * How far in pixels a move must travel from the down point: 64 dp, so 128 px at density 2.0.
     */
    private final float pullDistance;
    private View headerView;
    private View bottomView;
    private RefreshListenerAdapter refreshListener;
    /**
     * Y of the last ACTION_DOWN, the origin every later move in the gesture is measured from.
     */
    private float downY;

    public IntegrationTwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public IntegrationTwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setHeaderView(View header) {
        headerView = replace(headerView, header, Gravity.TOP, isRefreshing);
    }

    public void setBottomView(View bottom) {
        bottomView = replace(bottomView, bottom, Gravity.BOTTOM, isLoadingMore);
    }

    /**
     * The new view takes the given edge and starts visible only if its operation is already
     * running, so a header set mid-refresh still shows; view must not be null.
     */
    private View replace(View old, View view, int gravity, boolean visible) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(visible ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Ignored while a refresh or load more is running.
     */
    public void startRefresh() {
        if (isRefreshing || isLoadingMore) {
            return;
        }
        isRefreshing = true;
        show(headerView, true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Reached only from an upward drag; it mirrors startRefresh but uses the bottom view and
     * onLoadMore.
     */
    private void startLoadMore() {
        if (isRefreshing || isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        show(bottomView, true);
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    /**
     * Clears the flag even if no refresh ran, and hides the header so the next pull can start one.
     */
    public void finishRefreshing() {
        isRefreshing = false;
        show(headerView, false);
    }

    public void finishLoadmore() {
        isLoadingMore = false;
        show(bottomView, false);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The first child that is neither header nor bottom view counts as the scrolling content; with
     * none, pulls are judged as if it sat at both ends.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != bottomView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                float dy = ev.getY() - downY;
                // Example at density 2.0: down at y=100 and a move to y=250 gives dy=150 > 128, so
                // a refresh starts if the content cannot scroll up; later moves in the same drag
                // hit the start guard.
                if (dy > pullDistance && (content == null || !content.canScrollVertically(-1))) {
                    startRefresh();
                } else if (dy < -pullDistance && (content == null || !content.canScrollVertically(1))) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        // Touches are not consumed here, so the content child still receives the whole gesture.
        return super.dispatchTouchEvent(ev);
    }
}
