// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout:swipe-reveal-layout): not served.
// Two children: the first (secondary, e.g. a delete button) sits at the right edge behind the
// second (main). Dragging main to the left, or open(), reveals the secondary view; close() or
// dragging back covers it again. setLockDrag(true) stops the drag.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;
    /** Told of every open/close; set by ViewBinderHelper. */
    ViewBinderHelper binder;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The secondary view is always pinned to the right edge here, and any dragEdge or mode
        // attribute is ignored; the library lets the layout choose its drag edge.
        if (getChildCount() >= 2) {
            View secondary = getChildAt(0);
            int width = secondary.getMeasuredWidth();
            int end = right - left - getPaddingRight();
            secondary.layout(end - width, secondary.getTop(), end, secondary.getBottom());
            mainView().setTranslationX(opened ? -width : 0);
        }
    }

    public void open(boolean animation) {
        setOpened(true, animation);
    }

    public void close(boolean animation) {
        setOpened(false, animation);
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    void setOpened(boolean open, boolean animation) {
        opened = open;
        if (getChildCount() >= 2) {
            float target = open ? -revealWidth() : 0;
            if (animation) {
                mainView().animate().translationX(target).setDuration(200).start();
            } else {
                mainView().animate().cancel();
                mainView().setTranslationX(target);
            }
        }
        if (binder != null) {
            binder.stateChanged(this, open);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag || getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startTranslation = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float translation = Math.max(-revealWidth(), Math.min(0, startTranslation + event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mainView().setTranslationX(translation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setOpened(translation < -revealWidth() / 2f, true);
                break;
            default:
                break;
        }
        return true;
    }
}
