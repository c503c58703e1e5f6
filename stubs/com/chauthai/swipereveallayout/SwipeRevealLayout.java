/*
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (not served): a row whose first
 * child lies behind at the right edge and whose last child, the main view, slides left to reveal
 * it when dragged or opened.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private boolean lockDrag;
    private boolean opened;
    private float downX;
    private float startTranslation;
    private boolean dragging;
    ViewBinderHelper.StateListener stateListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View behind = secondary();
        if (behind != null) {
            int width = right - left;
            behind.layout(width - behind.getMeasuredWidth(), behind.getTop(), width, behind.getBottom());
        }
        View main = main();
        if (main != null) {
            main.setTranslationX(opened ? -range() : 0);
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
        View main = main();
        if (main != null) {
            main.animate().cancel();
            if (animation) {
                main.animate().translationX(open ? -range() : 0).setDuration(200).start();
            } else {
                main.setTranslationX(open ? -range() : 0);
            }
        }
        if (stateListener != null) {
            stateListener.onStateChanged(open);
        }
    }

    private View main() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View secondary() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private float range() {
        View behind = secondary();
        return behind == null ? 0 : behind.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag || secondary() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = main().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - downX) > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || secondary() == null) {
            return super.onTouchEvent(event);
        }
        View main = main();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                main.setTranslationX(Math.max(-range(), Math.min(0, startTranslation + event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setOpened(main.getTranslationX() < -range() / 2, true);
                return true;
            default:
                return true;
        }
    }
}
